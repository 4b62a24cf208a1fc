/*
 * Runs Cmd against real processes on a POSIX file system. chmod must leave the file with exactly
 * the octal mode it is given, and exec must return a command's output in full.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The system commands Cmd runs: chmod with its mode and file, and a command's output read whole. */
public class CmdTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void chmodGivesTheFileTheMode() throws Exception {
        File file = folder.newFile("game.apk");
        Cmd.chmod(file.getAbsolutePath(), "604");
        // Mode 604 gives the owner read-write, the group nothing and others read, which prints as
        // rw----r--.
        assertEquals("rw----r--", PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath())));
    }

    /**
     * The timeout fails the test if exec blocks on a process stalled on a full pipe.
     */
    @Test(timeout = 30000)
    public void aCommandWritingMoreThanAPipeHoldsEndsWithItsErrorsThenItsWholeOutput() {
        String result = Cmd.exec(new String[]{"sh", "-c", "echo failed >&2; head -c 200000 /dev/zero | tr '\\000' a"});
        char[] output = new char[200000];
        Arrays.fill(output, 'a');
        // exec returns stderr first, then the literal separator "/n", then stdout. The 200000
        // characters are more than a pipe buffers.
        assertEquals("failed\n/n" + new String(output), result);
    }
}
