/*
 * Runs an external program through ProcessBuilder and returns its error output, then a separator,
 * then its standard output, as one string. chmod builds the argument array for the chmod program
 * and discards the result.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 此类用于执行系统命令
 */
public class Cmd {
    public static void chmod(String path, String code){
        String[] mods = {"chmod",code,path};
        exec(mods);
    }

    /**
     * Every exception is printed rather than thrown, and the result stays an empty string if the
     * start or a read fails. Steps run in order: read stderr to its end, join the stdout thread,
     * wait for the process, and finally close both streams and destroy the process.
     */
    public static String exec(final String mods[]) {
        ProcessBuilder pb = new ProcessBuilder(mods);
        InputStream in = null;
        InputStream error = null;
        Process process = null;
        String result = "";
        try {
            ByteArrayOutputStream temp = new ByteArrayOutputStream();
            process = pb.start();
            error = process.getErrorStream();
            in = process.getInputStream();
            // stdout is read on its own thread while stderr is read here, so that neither pipe
            // fills and stops the process.
            final InputStream out = in;
            final ByteArrayOutputStream outTemp = new ByteArrayOutputStream();
            Thread outReader = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        int b;
                        while ((b = out.read()) != -1) outTemp.write(b);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            outReader.start();
            int c;
            while ((c = error.read()) != -1) temp.write(c);
            temp.write("/n".getBytes());
            outReader.join();
            // Standard output is appended only after join, so outTemp is complete and no longer
            // written by the reader thread.
            temp.write(outTemp.toByteArray());
            process.waitFor();
            // The bytes are decoded with the platform default charset.
            result = new String(temp.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            try {
                if (error != null) error.close();
                if (in != null) in.close();
            }catch (IOException e){
                e.printStackTrace();
            }
            if (process != null){
                process.destroy();
            }
        }
        return result;
    }
}
