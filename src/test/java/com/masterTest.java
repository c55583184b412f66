/*
 * Runs master.main end to end on a test BIOM table and checks the exact output files, checks the
 * usage text printed when only -i is given, and checks that Shell.shell relays a large stderr
 * stream to stdout without hanging.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;

public class masterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void annotatesTable() throws Exception {
        // Points the run at stub function data; the system property stays set for later tests in
        // the same JVM.
        System.setProperty("faprotax.dir", new File("stubs/FAPROTAX").getAbsolutePath());
        // The folder name contains a space.
        File out = tmp.newFolder("out dir");
        master.main(new String[]{"-o", out + File.separator, "-i", new File("src/test/resources/table.biom").getAbsolutePath()});
        // Rows sum the OTUs of each function: nitrification S1 = 1 + 3 = 4 and S2 = 2 + 4 = 6.
        assertEquals(Arrays.asList("Function\tS1\tS2", "nitrification\t4.0\t6.0", "methanogenesis\t5.0\t6.0"),
                Files.readAllLines(new File(out, "functional_table.xls").toPath()));
        assertEquals(Arrays.asList("Function\tOTU ID\tS1\tS2\ttaxonomy",
                "methanogenesis\tO3\t5.0\t6.0\tk__Archaea; g__Methanosarcina",
                "nitrification\tO1\t1.0\t2.0\tk__Bacteria; g__Nitrosomonas",
                "nitrification\tO2\t3.0\t4.0\tk__Bacteria; g__Nitrospira"),
                Files.readAllLines(new File(out, "functional_otu.txt").toPath()));
        assertFalse(new File(out, "work.sh").exists());
    }

    @Test
    public void printsUsage() throws Throwable {
        assertEquals("-o\tOutput folder path\n-i\tinput file path\n", printed(() -> master.main(new String[]{"-i", "table.biom"})));
    }

    /**
     * A child whose stderr goes undrained can block on a full pipe, so the timeout turns a hang
     * into a failure.
     */
    @Test(timeout = 60000)
    public void showsErrorOutputWithoutBlocking() throws Throwable {
        assertTrue(printed(() -> Shell.shell("sh", "-c", "seq 20000 >&2")).endsWith("\n20000\n"));
    }

    private static String printed(ThrowingRunnable run) throws Throwable {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(printed));
        try {
            run.run();
        } finally {
            // Restoring in finally keeps a failing run from leaving System.out redirected for
            // other tests.
            System.setOut(stdout);
        }
        return printed.toString();
    }
}
