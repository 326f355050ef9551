/*
 * Shows the chart above a row of control buttons and reacts both to clicks and to the chart's
 * paint callbacks. The constructor registers the panel as the chart's listener, so paintChart runs
 * when the chart paints. It shows or hides the buttons depending on whether ChartData has any
 * series, and it enables Reset Zoom once the chart reports zoomOn. actionPerformed routes clicks:
 * Reset Zoom goes to moveZoom, and Export Graph renders the chart to PNG bytes. Export CSV and
 * Cancel go through the integrator field, which the constructor does not set and which must be
 * assigned before those buttons are used.
 */
package com.jalvanor.pawz.graphall.client;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartEvent;
import com.klg.jclass.chart.JCChartListener;
import com.klg.jclass.util.swing.encode.JCEncodeComponent;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Gui for the application
 * Implements the JCChartListener to update the buttons when the chart
 * is painted. Zoom/Export Buttons exist here
 * and their listener methods
 */
public class ChartPanel extends JPanel implements JCChartListener, ActionListener {

    Integrator integrator;
    // Charts
    Chart chart;
    JButton resetZoomButton;
    public JLabel progress = new JLabel(" ");
    JButton encButton;
    JButton excsvButton;
    JButton prnButton;
    JButton cancelButton;
    JComboBox encTypes;

    JLabel primAxis = new JLabel("Primary Axis");

    JCAxis xaxis;

    // For control panel.
    JPanel controlPanel = new JPanel();
    JPanel progressPanel = new JPanel();

    private JCEncodeComponent.Encoding encoding;
    public ExportCSV exportCsv;

    boolean useLargeDataset = true;

    public JProgressBar pbar = new JProgressBar();
    public String serverName = null;
    public int serverport;

    public Applet applet = null;
    public static int iPercCompleted = 0;

    /**
     * With BorderLayout a plain add puts the chart in the center and the control panel goes south.
     * chartDataViewMain must already exist here, because its x axis is read.
     */
    public ChartPanel(Chart chart) {
        setLayout(new BorderLayout());
        this.chart = chart;
        this.xaxis = chart.chartDataViewMain.getXAxis();
        chart.addChartListener(this);
        add(chart);
        add("South", createControlPanel());
    }

    public void set_port(int port) {
        serverport = port;
    }

    /**
     * Used to create the control panel below the chart
     */
    public JPanel createControlPanel() {
        //Add buttons at top
        controlPanel.setOpaque(true);
        controlPanel.setLayout(new BorderLayout());
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.setBackground(Color.white);
        buttonPanel.setOpaque(true);
        progressPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        progressPanel.setBackground(Color.white);
        progressPanel.setOpaque(true);

        resetZoomButton = new JButton("Reset Zoom");
        // Reset Zoom starts disabled. paintChart enables it while the chart reports zoomOn, and
        // moveZoom disables it again.
        resetZoomButton.setEnabled(false);
        // This panel handles the button's clicks
        resetZoomButton.addActionListener(this);
        buttonPanel.add(resetZoomButton);

        encButton = new JButton("Export  Graph");
        encButton.addActionListener(this);

        buttonPanel.add(encButton);

        excsvButton = new JButton("Export CSV");
        excsvButton.addActionListener(this);
        buttonPanel.add(excsvButton);

        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        cancelButton.setVisible(false);
        controlPanel.add(buttonPanel, BorderLayout.NORTH);
        return controlPanel;
    }

    /**
     * Works out which button was clicked by comparing the event source with each stored button
     * reference.
     */
    public void actionPerformed(ActionEvent evt) {
        Object what = evt.getSource();
        if (what == resetZoomButton) {
            moveZoom();
        } else if (what == encButton) {
            encoding = JCEncodeComponent.JPEG;
            URL url = null;
            try {
                encodeToFile();
            } catch (Exception e) {
                e.printStackTrace();
                new ErrorMessage("Error in exporting graph: " + e.getMessage());
            }
        } else if (what == cancelButton) {
            // Raises integrator.stopInfoThread, then restores the default cursor on the tree and
            // date panels and makes both visible again.
            integrator.stopInfoThread = true;
            integrator.treePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            integrator.datePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            integrator.treePanel.setVisible(true);
            integrator.datePanel.setVisible(true);
        } else if (what == excsvButton) {
            // exportCSV runs on the event thread between the two label changes, so the label comes
            // back only after it returns.
            excsvButton.setText("please wait..");
            Integrator.thisApplet.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            integrator.infoProvider.exportCSV();
            excsvButton.setText(" Export CSV  ");

        }
    } // End of actionPerformed

    /**
     * Required by JCChartListener; chart change events are ignored.
     */
    public void changeChart(JCChartEvent e) {
    }

    /**
     * The chart argument is not read, since the counts come from this.chart.chartData. With
     * numMain 0 and numOverlay 0, all three buttons are hidden. This method only ever enables
     * Reset Zoom; it never disables it.
     */
    public void paintChart(JCChart chart) {
        int ngraphs = this.chart.chartData.numMain + this.chart.chartData.numOverlay;

        if (ngraphs == 0) {
            resetZoomButton.setVisible(false);
            encButton.setVisible(false);
            excsvButton.setVisible(false);
        } else {
            resetZoomButton.setVisible(true);
            encButton.setVisible(true);
            excsvButton.setVisible(true);
        }
        if (this.chart.zoomOn) {
            resetZoomButton.setEnabled(true);
        }

    }

    /**
     * Does nothing.
     */
    public void updateControls(int min, int max) {
    }

    /**
     * Renders a copy of the chart as PNG and hands it to the info provider for export.
     */
    private String encodeToFile() {
        String fname = null;
        try {
            System.out.println("encode to file...  connect to graphallserver...");
            System.out.println("Encode to file...  send save request...");
            String request = "Save";
            System.out.println("Encode to file...  clone chart...");
            Chart expChart = (Chart) chart.clone();
            System.out.println("Encode to file...  set size 700x420...");
            // Gives the clone a fixed size and turns its legend on before drawing, so the exported
            // image has that size and includes the legend.
            expChart.setSize(700, 420);
            System.out.println("Encode to file...  set legend visible...");
            expChart.getLegend().setVisible(true);
            expChart.getLegend().setOpaque(true);
            System.out.println("Encode to file...  set legend SOUTH...");
            expChart.getLegend().setAnchor(32);
            System.out.println("Encode to file...  drawchart...");
            expChart.drawChart();
            System.out.println("Encode to file...  get dimentions...");
            Dimension size = expChart.getSize();
            // The image takes the clone's reported size and uses an RGB pixel type with no alpha.
            BufferedImage myImage = new BufferedImage(size.width,
                    size.height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2 = myImage.createGraphics();
            expChart.paint(g2);
        try {
            System.out.println("Chart exporting... request from client");
            System.out.println("Encode to file...  encode...");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The PNG is built in memory and its bytes are passed to infoProvider.exportGraph; no
            // local file is written.
            javax.imageio.ImageIO.write(myImage, "png", baos);
            byte[] imgByte = baos.toByteArray();
            integrator.infoProvider.exportGraph(imgByte);
        } catch (IOException ioe) {
            // A failure here shows an ErrorMessage and returns null before the legend is switched
            // back off below.
            ioe.printStackTrace();
            new ErrorMessage("I/O Exception While Encoding Graph. "
                    + ioe.toString());
           return null;
        }
        catch (Exception e){
            System.out.println(e);
            new ErrorMessage("Error in exporting graph: " + e.toString());
            return null;
        }
            // Turns the clone's legend back off once the export has succeeded.
            expChart.getLegend().setVisible(false);
            expChart.getLegend().setOpaque(false);

            return fname;
        } catch (Exception e) {
            // Failures while cloning, sizing or painting the clone end up here and are also shown
            // as an ErrorMessage.
            e.printStackTrace();
            new ErrorMessage(e.toString());
            return null;
        }
    }

    /**
     * Moves Chart back to un-zoomed view.
     */
    public void moveZoom() {
        // Disables the button first, then clears zoomOn and redraws. paintChart will not enable
        // the button again until zoomOn is true.
        resetZoomButton.setEnabled(false);
        chart.zoomOn = false;
        chart.drawChart();
    }
}
