/*
 * Takes two flag/value pairs, writes a shell script into the output folder that chains a Python
 * collapse step, a biom conversion and several Perl formatting scripts, runs it through
 * Shell.shell and then deletes it.
 */
package com;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Builds a temporary shell script running the FAPROTAX pipeline
 * (collapse_table.py, biom convert and the formatting perl scripts)
 * on the given input, runs it and deletes it afterwards.
 */
public class master {

    private static final String sp = File.separator;

    public static void main(String[] args)throws IOException, InterruptedException{
        // The pairs go into a map, so -i and -o may come in either order; a missing -o leaves
        // outPath null and pathAdjust fails on it.
        if (args.length==4){
            HashMap<String,String> argsMap = new HashMap<>();
            argsMap.put(args[0],args[1]);
            argsMap.put(args[2],args[3]);
            String iFilePath = argsMap.get("-i");
            String outPath = argsMap.get("-o");

            outPath = pathAdjust(outPath);
            // The tool directory can be overridden with the system property faprotax.dir.
            String faprotaxPath = System.getProperty("faprotax.dir", "/mnt/sdb/labuser/CloudPlatform/R/FAPROTAX");

            BufferedWriter exeShell = new BufferedWriter(
                    new OutputStreamWriter(
                            new FileOutputStream(new File(outPath+sp+"work.sh")),
                            StandardCharsets.UTF_8));

            exeShell.write(
                    "python3 "+quote(faprotaxPath+sp+"collapse_table.py")+" -i "+quote(iFilePath)+" -o "+quote(outPath+sp+
                    "functional_table.biom")+" -g "+quote(faprotaxPath+sp+"FAPROTAX.txt")+" "+
                    "--collapse_by_metadata 'taxonomy' -s "+quote(outPath+sp+"out")
            );
            exeShell.newLine();
            exeShell.write(
                    "biom convert -i "+quote(outPath+sp+"functional_table.biom")+" -o "+quote(outPath+sp+"functional_table.txt")+" --to-tsv "+
                    "--table-type \"Function table\""
            );
            exeShell.newLine();
            exeShell.write(
                    "perl "+quote(faprotaxPath+sp+"format_txttoXls.pl")+" "+quote(outPath+sp+"functional_table.txt")+" "+quote(outPath+sp+
                            "functional_table.xls")
            );
            exeShell.newLine();
            // The cd makes the find globs, the ./ argument and ../functional_otu.txt resolve
            // inside out, so the combined file lands in the output folder.
            exeShell.write(
                    "rm "+quote(outPath+sp+"functional_table.txt")+"\n"+
                    "cd "+quote(outPath+sp+"out/")+"\n"+"find *biom > function.list"+"\n"+
                    "perl "+quote(faprotaxPath+sp+"format_mult-Biomtotxt.pl")+" function.list ./"+"\n"+
                    "find *txt > function_txt.list"+"\n"+
                    "perl "+quote(faprotaxPath+sp+"combine.function.pl")+" function_txt.list ../functional_otu.txt"+"\n"
            );
            exeShell.flush();
            exeShell.close();

            Shell.shell("sh", outPath+sp+"work.sh");

            // Shell.shell has already waited for the script to finish, so deleting it here is
            // safe; "success" reflects only the delete, not the script's exit status.
            if (new File(outPath+sp+"work.sh").delete()){
                System.out.println("success");
            }
        }else {
            System.out.println("-o\tOutput folder path");
            System.out.println("-i\tinput file path");
        }
    }

    /**
     * Each embedded single quote becomes '\'' so the shell sees it literally, for example a'b
     * becomes 'a'\''b'.
     */
    private static String quote(String value){
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * Removes one trailing separator, so "/data/out/" becomes "/data/out"; an empty string throws
     * because substring(-1) is invalid.
     */
    public static String pathAdjust(String path){
        int pathTailLength = path.length()-1;
        String pathTail = path.substring(pathTailLength);
        if (pathTail.equals(File.separator)){
            return path.substring(0,pathTailLength);
        }else {
            return path;
        }
    }
}
