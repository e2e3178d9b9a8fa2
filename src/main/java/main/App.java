package main;

import de.tudarmstadt.es.juppaal.Automaton;
import de.tudarmstadt.es.juppaal.NTA;

import java.io.File;

import javafx.application.Application;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import model.bisim.BisimulationChecker;

/**
 * The window that Main starts with no arguments. It does what the headless -b form does: check
 * the first automaton of the file for P against that of the file for Q under bound b.
 */
public class App extends Application {

    public static void main(String[] args) {
        launch(args);
    }

    @Override
    public void start(Stage stage) {
        TextField p = new TextField();
        TextField q = new TextField();
        TextField b = new TextField();
        TextArea output = new TextArea();
        output.setEditable(false);
        Button check = new Button("Check");
        check.setOnAction(e -> output.setText(check(p.getText(), q.getText(), b.getText())));

        GridPane grid = new GridPane();
        grid.setHgap(5);
        grid.setVgap(5);
        grid.setPadding(new Insets(10));
        grid.addRow(0, new Label("P"), p, chooser(stage, p));
        grid.addRow(1, new Label("Q"), q, chooser(stage, q));
        grid.addRow(2, new Label("b"), b, check);
        grid.add(output, 0, 3, 3, 1);

        stage.setTitle("tioa-tool");
        stage.setScene(new Scene(grid));
        stage.show();
    }

    /**
     * A button that puts the path of the chosen .xml file into field. Cancelling leaves the field
     * as it is.
     */
    private static Button chooser(Stage stage, TextField field) {
        Button button = new Button("...");
        button.setOnAction(e -> {
            FileChooser fileChooser = new FileChooser();
            fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("Model files", "*.xml"));
            File file = fileChooser.showOpenDialog(stage);
            if (file != null) {
                field.setText(file.getPath());
            }
        });
        return button;
    }

    /**
     * What Check does, from the texts of the three fields to the text shown in the output area.
     * The bound is read first and then the files, as in Main; either failing gives a message
     * instead of a check.
     */
    static String check(String p, String q, String b) {
        int bound;
        try {
            bound = Integer.valueOf(b);
        } catch (NumberFormatException e) {
            return b + " is not a number";
        }
        File fileP = new File(p);
        File fileQ = new File(q);
        if (!fileP.isFile() || !fileQ.isFile()) {
            return fileP + " or " + fileQ + " is not a correct file";
        }
        Automaton taP, taQ;
        try {
            taP = new NTA(fileP.getAbsolutePath()).getAutomata().get(0);
            taQ = new NTA(fileQ.getAbsolutePath()).getAutomata().get(0);
        } catch (RuntimeException e) {
            return fileP + " or " + fileQ + " cannot be read: " + e;
        }
        BisimulationChecker checker = new BisimulationChecker(taP, taQ, bound);
        boolean bisimilar = checker.check();
        return String.format("Result of bisimulation check: %b%nNumber of zones for TA 1: %d%nNumber of zones for TA 2: %d",
                bisimilar, checker.getP().getZones().size(), checker.getQ().getZones().size());
    }

}
