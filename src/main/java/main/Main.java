/*
 * Starts either the GUI or a headless bisimulation check. With no arguments, control passes to
 * App.main. Otherwise Apache Commons CLI parses the arguments, which must include -b with a bound
 * and exactly two existing files, and then Bisimulation runs on those files. Any parse failure,
 * missing option, wrong file count, bad file or thrown exception prints the usage text instead.
 */
package main;

import eval.Bisimulation;

import java.io.File;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class Main {

    /**
     * Passed to printHelp as the command-line syntax header, above the generated option list.
     */
    private static final String HELP_TEXT =
            System.lineSeparator() + "Start GUI: " +
            "java -jar tioa-tool" + System.lineSeparator() +
            "Headless bisimulation check: " +
            "java -jar tioa-tool -b 42 ta1.xml ta2.xml";

    public static void main(String[] args) {
        if (args.length == 0) {
              App.main(args);
        } else {
            HelpFormatter formatter = new HelpFormatter();
            Options options = new Options();
            Option optB = Option.builder("b")
                    .longOpt("bound")
                    .desc("bound parameter for bisimulation check")
                    .hasArg()
                    .build();
            options.addOption(optB);
            CommandLineParser parser = new DefaultParser();
            CommandLine cmd;
            try {
                cmd = parser.parse(options, args);
            } catch (ParseException e) {
                formatter.printHelp(HELP_TEXT, options);
                return;
            }
            if (cmd.hasOption("b")) {
                // getArgs returns only the leftover non-option arguments, so "-b 42 ta1.xml
                // ta2.xml" yields the two paths.
                args = cmd.getArgs();
                if (args.length != 2) {
                    formatter.printHelp(HELP_TEXT, options);
                    return;
                }
                try {
                    // A non-numeric bound throws NumberFormatException, which the catch below
                    // reports with the usage text.
                    int b = Integer.valueOf(cmd.getOptionValue("b"));
                    File p = new File(args[0]);
                    File q = new File(args[1]);
                    // Both paths must be regular files, so a directory or a missing path is
                    // rejected here.
                    if (!p.isFile() || !q.isFile()) {
                        System.out.println(p + " or " + q + " is not a correct file");
                        formatter.printHelp(HELP_TEXT, options);
                    } else {
                        new Bisimulation(p, q, b).run();
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    formatter.printHelp(HELP_TEXT, options);
                    return;
                }
            } else {
                // Arguments given without -b only show the usage text.
                formatter.printHelp(HELP_TEXT, options);
            }
        }
    }

}
