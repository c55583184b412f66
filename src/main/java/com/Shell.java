/*
 * Runs an external command, merges its error output into standard output, echoes each line to the
 * console, then waits for the process to end.
 */
package com;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Shell {

    public static void shell(String... cmdarray) throws IOException,InterruptedException{
        Process process = new ProcessBuilder(cmdarray).redirectErrorStream(true).start();
        BufferedReader pbReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = pbReader.readLine()) !=null){
            System.out.println(line);
        }
        pbReader.close();
        // Called only after the output reaches end of stream; the exit code is not returned.
        process.waitFor();
    }

}
