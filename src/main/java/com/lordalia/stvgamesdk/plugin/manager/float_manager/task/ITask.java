/*
 * Contract for display tasks that can be ordered (Comparable), each with a priority, duration and
 * sequence. Their setters return the task for chaining before enqueue.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

public interface ITask extends Comparable<ITask> {

	public ITask setDuration(int duration);

	public ITask setPriority(TaskPriority priority);

	public int getDuration();

	public TaskPriority getPriority();

	public void doTask();

	public void blockTask() throws Exception;

	public void unLockBlock();

	public boolean getStatus();

	public void finishTask();

	public int getSequence();

	public void setSequence(int sequence);

	public void enqueue();
}
