package calremex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.net.MalformedURLException;
import java.net.URL;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

public class Main_Panel extends JPanel {
    editor_applet ParentApplet;

    Color TextColor = new Color(0, 0, 0, 255);
    Color BrushColor = new Color(0, 0, 0, 255);
    Color LineColor = new Color(0, 0, 0, 255);
    Color FillColor = new Color(0, 0, 0, 255);
    boolean resizeToggle = true;
    boolean rotateToggle = true;

    Layers_Repository Layers = new Layers_Repository(200, 200, 200);
    History history = new History(10, this, Layers);
    Rectangular_Area CropArea;
    Rectangular_Area CopyArea;
    ManualSelection_Area ManualSelectionArea;

    SetTransparency_Dialog setTransparency_Dialog = new
            SetTransparency_Dialog(layers_frame, "Transparency",
                                   true);

    JButton jButton_ImageSize = new JButton(new ImageIcon(getClass().
            getResource("/res/img/set_image_size.gif")));

    JButton jButton_LayerDown = new JButton(new ImageIcon(getClass().
            getResource("/res/img/layer_down.gif")));
    JButton jButton_LayerUp = new JButton(new ImageIcon(getClass().
            getResource("/res/img/layer_up.gif")));
    JButton jButton_Rotate = new JButton(new ImageIcon(getClass().getResource(
            "/res/img/rotate_layer.gif")));
    JButton jButton_BrightnessContrast = new JButton(new ImageIcon(getClass().
            getResource("/res/img/brightness.gif")));
    JButton jButton_Sharp = new JButton(new ImageIcon(getClass().
                                                      getResource(
                                                              "/res/img/sharpen.gif")));
    JButton jButton_Blur = new JButton(new ImageIcon(getClass().getResource(
            "/res/img/blur.gif")));
    JButton jButton_DeleteLayer = new JButton(new ImageIcon(getClass().
            getResource("/res/img/delete_layer.gif")));

    JToggleButton jToggleButton_AlignmentCenter = new JToggleButton(new
            ImageIcon(getClass().getResource("/res/img/align_center.gif")));
    JToggleButton jToggleButton_AlignmentRight = new JToggleButton(new
            ImageIcon(getClass().getResource("/res/img/align_right.gif")));
    JToggleButton jToggleButton_AlignmentLeft = new JToggleButton(new
            ImageIcon(getClass().getResource("/res/img/align_left.gif")));

    JButton jButton_MirrorLeftRight = new JButton(new ImageIcon(getClass().
            getResource(
                    "/res/img/flip_horizontal.gif")));
    JButton jButton_MirrorTopBottom = new JButton(new ImageIcon(getClass().
            getResource("/res/img/flip_vertical.gif")));

    JButton jButton_GrayScale = new JButton(new ImageIcon(getClass().
            getResource("/res/img/grayscale.gif")));
    JToolBar jToolBar_BrushParam = new JToolBar();
    JToggleButton jToggleButton_Paintbrush = new JToggleButton(new ImageIcon(
            getClass().getResource("/res/img/paintbrush.gif")));
    JSlider jSlider_BrushSize = new JSlider();
    JNumberTextField jTextField_BrushSize = new JNumberTextField();
    JToggleButton jToggleButton_Eraser = new JToggleButton(new ImageIcon(
            getClass().getResource("/res/img/eraser.gif")));
    /**
     * The swatch fill is inset 2 px at the top and left and 1 px at the right and bottom. For
     * example, a 20 px wide panel is filled from x=2 with width 17, leaving column 19 as border.
     */
    JPanel jPanel_BrushColor = new JPanel() {
        public void paint(Graphics g) {
            super.paint(g);
            g.setColor(BrushColor);
            g.fillRect(2, 2, this.getWidth() - 3, this.getHeight() - 3);
        }
    };
    JButton jButton_setTransparency = new JButton(new ImageIcon(getClass().
            getResource(
                    "/res/img/layer_opacity.gif")));

    JToggleButton jToggleButton_Line = new JToggleButton(new ImageIcon(
            getClass().getResource("/res/img/line.gif")));
    JToggleButton jToggleButton_Rectangle = new JToggleButton(new ImageIcon(
            getClass().getResource("/res/img/rectangle.gif")));
    JToggleButton jToggleButton_Ellipse = new JToggleButton(new ImageIcon(
            getClass().getResource("/res/img/ellipse.gif")));
    JButton jButton_Rasterize = new JButton(new ImageIcon(getClass().getResource(
            "/res/img/rasterize.gif")));
    JToolBar jToolBar_ShapeParam = new JToolBar();
    JButton jButton_setFillColor = new JButton(new ImageIcon(getClass().
            getResource(
                    "/res/img/color_select.gif")));
    /**
     * Draws the fill color only while filling is switched on, so an unchecked box shows an empty
     * swatch.
     */
    JPanel jPanel_FillColor = new JPanel() {
        public void paint(Graphics g) {
            super.paint(g);
            if (jCheckBox_FillShape.isSelected()) {
                g.setColor(FillColor);
                g.fillRect(2, 2, this.getWidth() - 3, this.getHeight() - 3);
            }
        }
    };
    JPanel jPanel_LineColor = new JPanel() {
        public void paint(Graphics g) {
            super.paint(g);
            g.setColor(LineColor);
            g.fillRect(2, 2, this.getWidth() - 3, this.getHeight() - 3);
        }
    };
    JCheckBox jCheckBox_FillShape = new JCheckBox();

    /**
     * Treats the three alignment toggles as a radio group: exactly one stays pressed. Setting this
     * one to true again keeps it pressed when the user clicks it while it is already selected.
     */
    void jToggleButton_AlignmentLeft_actionPerformed(ActionEvent e) {
        jToggleButton_AlignmentLeft.setSelected(true);
        jToggleButton_AlignmentRight.setSelected(false);
        jToggleButton_AlignmentCenter.setSelected(false);
        SetFontForLayerTextPane();
    }

    /**
     * A MalformedURLException is swallowed, so a bad URL just means nothing opens. "_blank" asks
     * the browser for a new window.
     */
    void jButton_Help_actionPerformed(ActionEvent e) {
        try {
            URL url = new URL(
                    "http://www.imageeditor.example/calremex/help/");
            ParentApplet.getAppletContext().showDocument(url, "_blank");
        } catch (MalformedURLException e1) {
        }
    }

    void jButton_MirrorLeftRight_actionPerformed(ActionEvent e) {
        // SelectedLayer is -1 when no layer is selected (DeselectLayers sets it), so every layer
        // edit checks this before indexing Layers.
        if (Layers.SelectedLayer >= 0) {
            MenuNavigation(7);
            Layers.Layers[Layers.SelectedLayer].Flip(1);
            ImagePane.repaint();
            // The history snapshot is added after the flip, so it holds the flipped state.
            history.addNewLayers(Layers);
        }
    }

    void jButton_MirrorTopBottom_actionPerformed(ActionEvent e) {
        if (Layers.SelectedLayer >= 0) {
            MenuNavigation(7);
            Layers.Layers[Layers.SelectedLayer].Flip(2);
            ImagePane.repaint();
            history.addNewLayers(Layers);
        }
    }

    void jButton_GrayScale_actionPerformed(ActionEvent e) {
        if (Layers.SelectedLayer >= 0) {
            MenuNavigation(7);
            Layers.Layers[Layers.SelectedLayer].toGrayscale();
            ImagePane.repaint();
            history.addNewLayers(Layers);
        }
    }

    void jButton_setBrushColor_actionPerformed(ActionEvent e) {
        Color color = JColorChooser.showDialog(this,
                "Color selecting ", BrushColor);
        // a cancelled dialog keeps the current color
        if (color != null) {
            BrushColor = color;
        }
        jPanel_BrushColor.repaint();
    }

    /**
     * Sync runs one way, from the slider to the text field. The text field's own action handler
     * does nothing.
     */
    void jSlider_BrushSize_stateChanged(ChangeEvent e) {
        jTextField_BrushSize.setIntValue(jSlider_BrushSize.getValue());
    }

    /**
     * Eraser and paintbrush exclude each other. Switching the active one off hides the brush
     * toolbar.
     */
    void jToggleButton_Eraser_actionPerformed(ActionEvent e) {
        if (jToggleButton_Eraser.isSelected()) {
            MenuNavigation(5);
            jToggleButton_Paintbrush.setSelected(false);
        } else {
            jToolBar_BrushParam.setVisible(false);
            Design_ToolBars();
            Design_ToolBars();
        }
    }

    void jToggleButton_Paintbrush_actionPerformed(ActionEvent e) {
        if (jToggleButton_Paintbrush.isSelected()) {
            MenuNavigation(6);
            jToggleButton_Eraser.setSelected(false);
        } else {
            jToolBar_BrushParam.setVisible(false);
            Design_ToolBars();
            Design_ToolBars();
        }
    }

    void jButton_setTransparency_actionPerformed(ActionEvent e) {
        MenuNavigation(7);
        if (setTransparency_Dialog.ShowDialog(Layers, ImagePane) == false) {
            // dialog cancelled: restore the layers from the history
            Layers = history.Undo(Layers);
            // Undo and then Redo, with each result reassigned to Layers, so Layers ends at what
            // the history returns for its current step. Changes made inside the dialog are
            // recorded only on the confirm branch.
            Layers = history.Redo(Layers);
            ChangeSizeImagePanel();
        } else {
            history.addNewLayers(Layers);
        }
    }

    void jToggleButton_Line_actionPerformed(ActionEvent e) {
        if (jToggleButton_Line.isSelected()) {
            MenuNavigation(1);
        } else {
            // The short-circuit keeps a -1 index from being used. The shape toolbar stays open
            // when the selected layer is itself a shape, which matches how
            // changeSelectedLayerActionListener shows it.
            if (Layers.SelectedLayer < 0 || !Layers.Layers[Layers.SelectedLayer].
                isShape()) {
                jToolBar_ShapeParam.setVisible(false);
                Design_ToolBars();
                Design_ToolBars();
            }
        }
    }

    void jToggleButton_Rectangle_actionPerformed(ActionEvent e) {
        if (jToggleButton_Rectangle.isSelected()) {
            MenuNavigation(2);
        } else {
            if (Layers.SelectedLayer < 0 || !Layers.Layers[Layers.SelectedLayer].
                isShape()) {
                jToolBar_ShapeParam.setVisible(false);
                Design_ToolBars();
                Design_ToolBars();
            }
        }
    }

    void jToggleButton_Ellipse_actionPerformed(ActionEvent e) {
        if (jToggleButton_Ellipse.isSelected()) {
            MenuNavigation(3);
        } else {
            if (Layers.SelectedLayer < 0 || !Layers.Layers[Layers.SelectedLayer].
                isShape()) {
                jToolBar_ShapeParam.setVisible(false);
                Design_ToolBars();
                Design_ToolBars();
            }
        }
    }

    void jButton_Rasterize_actionPerformed(ActionEvent e) {
        if (Layers.SelectedLayer >= 0) {
            MenuNavigation(7);
            Layers.Layers[Layers.SelectedLayer].Rasterize();
            history.addNewLayers(Layers);
            ImagePane.repaint();
            // The layer is now raster, and the selection listener enables Rasterize only for
            // non-raster layers, so the button goes grey here too.
            jButton_Rasterize.setEnabled(false);
        }
    }

    void jButton_setFillColor_actionPerformed(ActionEvent e) {
        Color color = JColorChooser.showDialog(this,
                "Color selecting ", FillColor);
        // A cancelled chooser returns null and keeps the old color. The swatch is repainted and
        // ChangeShapeParam runs either way.
        if (color != null) {
            FillColor = color;
        }
        jPanel_FillColor.repaint();
        ChangeShapeParam();
    }

    void jButton_setLineColor_actionPerformed(ActionEvent e) {
        Color color = JColorChooser.showDialog(this,
                "Color selecting ", LineColor);
        if (color != null) {
            LineColor = color;
        }
        jPanel_LineColor.repaint();
        ChangeShapeParam();
    }

    void jCheckBox_FillShape_actionPerformed(ActionEvent e) {
        // The fill color button is usable only while filling is on. The swatch is repainted
        // because its paint checks this box.
        jButton_setFillColor.setEnabled(jCheckBox_FillShape.isSelected());
        jPanel_FillColor.repaint();
        ChangeShapeParam();
    }

    /**
     * Updates button states after the layer selection changes. oldSelectedLayer starts at -1, the
     * same value as "no selection", so the shape toolbar is refilled only when a different shape
     * layer gets selected.
     */
    public class changeSelectedLayerActionListener implements ActionListener {
        private int oldSelectedLayer = -1;
        public void actionPerformed(ActionEvent e) {
            if (Layers.SelectedLayer >= 0 &&
                !Layers.Layers[Layers.SelectedLayer].isRaster()) {
                jButton_Rasterize.setEnabled(true);
            } else {
                jButton_Rasterize.setEnabled(false);
            }
            if (Layers.SelectedLayer >= 0) {
                // A selected layer that is not Enabled changes none of these buttons. They keep
                // their previous state.
                if (Layers.Layers[Layers.SelectedLayer].Enabled) {
                    jButton_Sharp.setEnabled(true);
                    jButton_Blur.setEnabled(true);
                    jButton_setTransparency.setEnabled(true);
                    jButton_MirrorTopBottom.setEnabled(true);
                    jButton_MirrorLeftRight.setEnabled(true);
                    jButton_GrayScale.setEnabled(true);
                    jButton_LayerUp.setEnabled(true);
                    jButton_LayerDown.setEnabled(true);
                    jButton_DeleteLayer.setEnabled(true);
                    jButton_BrightnessContrast.setEnabled(true);
                    jButton_ImageSize.setEnabled(true);
                    jButton_Rotate.setEnabled(true);
                }
            } else {
                jButton_Sharp.setEnabled(false);
                jButton_Blur.setEnabled(false);
                jButton_setTransparency.setEnabled(false);
                jButton_MirrorTopBottom.setEnabled(false);
                jButton_MirrorLeftRight.setEnabled(false);
                jButton_GrayScale.setEnabled(false);
                jButton_LayerUp.setEnabled(false);
                jButton_LayerDown.setEnabled(false);
                jButton_DeleteLayer.setEnabled(false);
                jButton_BrightnessContrast.setEnabled(false);
                // With no selection, image size and rotate follow resizeToggle and rotateToggle,
                // which both start true.
                if (!resizeToggle) {
                    jButton_ImageSize.setEnabled(false);
                } else {
                    jButton_ImageSize.setEnabled(true);
                }

                if (!rotateToggle) {
                    jButton_Rotate.setEnabled(false);
                } else {
                    jButton_Rotate.setEnabled(true);
                }
            }
            if (Layers.SelectedLayer >= 0 &&
                Layers.Layers[Layers.SelectedLayer].isShape()) {
                if (oldSelectedLayer != Layers.SelectedLayer) {
                    ChangeToolBarShapeParam();
                    if (!(jToolBar_ShapeParam.isVisible())) {
                        jToolBar_ShapeParam.setVisible(true);
                        Design_ToolBars();
                        Design_ToolBars();
                    }
                }
            } else {
                if (jToolBar_ShapeParam.isVisible()) {
                    jToolBar_ShapeParam.setVisible(false);
                    Design_ToolBars();
                    Design_ToolBars();
                }
            }
            // Saved after the checks above, so the next call compares against this selection.
            oldSelectedLayer = Layers.SelectedLayer;
        }
    }

    void jComboBox_DashType_actionPerformed(ActionEvent e) {
        ChangeShapeParam();
    }

    void jCheckBox_Shape_AntiAliasing_actionPerformed(ActionEvent e) {
        ChangeShapeParam();
    }

    void jCheckBox_Text_AntiAliasing_actionPerformed(ActionEvent e) {
        SetFontForLayerTextPane();
    }

    /**
     * A tool counts as active while any selection area exists or any drawing or text toggle is
     * pressed.
     */
    boolean isActiveTool() {
        if (CopyArea == null && ManualSelectionArea == null &&
            ColorSelectionArea == null && CropArea == null &&
            !jToggleButton_AddTextLayer.isSelected() &&
            !jToggleButton_Paintbrush.isSelected() &&
            !jToggleButton_Eraser.isSelected() &&
            !jToggleButton_Line.isSelected() &&
            !jToggleButton_Rectangle.isSelected() &&
            !jToggleButton_Ellipse.isSelected()) {
            return false;
        }
        return true;
    }

    void DeselectLayers() {
        // While a tool is active, the current layer selection is kept.
        if (!isActiveTool()) {
            jToolBar10.setVisible(false);
            ShadowCheckBox.setSelected(false);
            Layers.SetSelectedLayer( -1);
            ImagePane.repaint();
            Design_ToolBars();
        }
    }

    public void jComboBox_BrushMode_actionPerformed(ActionEvent e) {
    }

    public void jTextField_BrushSize_actionPerformed(ActionEvent e) {
    }

    /**
     * Repaints the image pane whenever the observed component is resized.
     */
    private class ChangeSizeTextPane extends ComponentAdapter {
        public void componentResized(ComponentEvent e) {
            ImagePane.repaint();
        }
    }

    public void ShadowCheckBox_actionPerformed(ActionEvent e) {
        if (Layers.SelectedLayer >= 0) {
            // Turning the shadow on resets it every time to offset (-5, -5), opacity 255 and
            // black, so earlier shadow settings are not kept. The spinner values go through
            // String.valueOf and parseInt to become ints.
            if (ShadowCheckBox.isSelected()) {
                jToolBarShadowParam.setVisible(true);
                displaceXShadow.setValue(new Integer( -5));
                displaceYShadow.setValue(new Integer( -5));
                jSliderTransparencyShadow.setValue(255);
                ShadowColor = new Color(0, 0, 0);
                Layers.Layers[Layers.SelectedLayer].setShadow(Integer.
                        parseInt(String.valueOf(displaceXShadow.getValue())),
                        Integer.parseInt(String.valueOf(displaceYShadow.
                        getValue())), ShadowColor,
                        jSliderTransparencyShadow.getValue());
            } else {
                jToolBarShadowParam.setVisible(false);
                Layers.Layers[Layers.SelectedLayer].deleteShadow();
                ShadowCheckBox.setSelected(false);
            }
        }
        // Runs even when no layer is selected, after the checkbox has changed.
        Design_ToolBars();
        Design_ToolBars();
        Design_ToolBars();
    }

    public void jButton_setShadowColor_actionPerformed(ActionEvent e) {
        // A cancelled chooser keeps ShadowColor. Requires SelectedLayer >= 0, since it indexes
        // Layers directly.
        Color color = JColorChooser.showDialog(this,
                                               "Color selecting ", ShadowColor);
        if (color != null) {
            ShadowColor = color;
        }
        if (Layers.Layers[Layers.SelectedLayer].isShadow) {
            Layers.Layers[Layers.SelectedLayer].ShadowColor = ShadowColor;
            // The shadow image is rebuilt at once with the current opacity slider value.
            Layers.Layers[Layers.SelectedLayer].Shadow.
                    LayersData = Layers.Layers[Layers.SelectedLayer].shadowImage(
                    jSliderTransparencyShadow.getValue());
            ImagePanel.repaint();
        }
    }

    /**
     * Requires SelectedLayer >= 0. This only stores the slider value and sets isTransparency; the
     * shadow image is not rebuilt here as it is for a color change.
     */
    void jSliderTransparencyShadow(ChangeEvent e) {
        if (Layers.Layers[Layers.SelectedLayer].isShadow) {
            Layers.Layers[Layers.SelectedLayer].Shadow.
                    transparencySize = jSliderTransparencyShadow.getValue();
            Layers.Layers[Layers.SelectedLayer].Shadow.isTransparency = true;
            ImagePanel.repaint();
        }
    }

    public void setStatusBarLicense() {

        // licType must be non-null and is matched exactly against the five strings. Any other
        // value hides the label.
        if (Lic_Dialog.licType.equals("SITE")) {
            jLabelLicense.setToolTipText(
                    "<html>Licensed to: " + Lic_Dialog.licOrg +
                    "<br>License Type: " + Lic_Dialog.licType + "<br>Site: " +
                    Lic_Dialog.licSiteName + "<br>" + Lic_Dialog.licDomain +
                    "</html>");
            jLabelLicense.setText("<html>Licensed to:<br>" + Lic_Dialog.licOrg +
                                  "</html>");
        } else if (Lic_Dialog.licType.equals("SITE EVALUATION")) {
            jLabelLicense.setToolTipText(
                    "<html>FOR EVALUATION USE ONLY BY: " + Lic_Dialog.licOrg +
                    "<br>License Type: " + Lic_Dialog.licType + "<br>Site: " +
                    Lic_Dialog.licSiteName + "<br>" + Lic_Dialog.licDomain +
                    "</html>");
            jLabelLicense.setText("<html>EVALUATION USE ONLY BY:<br>" +
                                  Lic_Dialog.licOrg + "</html>");
        } else if (Lic_Dialog.licType.equals("SITE DEVELOPER")) {
            jLabelLicense.setToolTipText(
                    "<html>FOR INTERNAL DEVELOPMENT USE ONLY!<br>Licensed to: " +
                    Lic_Dialog.licOrg +
                    "<br>License Type: " + Lic_Dialog.licType + "<br>Site: " +
                    Lic_Dialog.licSiteName + "<br>" + Lic_Dialog.licDomain +
                    "</html>");
            jLabelLicense.setText("<html>INTERNAL DEVELOPMENT USE ONLY BY:<br>" +
                                  Lic_Dialog.licOrg + "</html>");
        } else if (Lic_Dialog.licType.equals("HOST EVALUATION")) {
            jLabelLicense.setToolTipText(
                    "<html>FOR EVALUATION USE ONLY BY: " + Lic_Dialog.licOrg +
                    "<br>License Type: " + Lic_Dialog.licType + "<br>Site: " +
                    Lic_Dialog.licSiteName + "<br>" + Lic_Dialog.licDomain +
                    "</html>");
            jLabelLicense.setText("<html>EVALUATION USE ONLY BY:<br>" +
                                  Lic_Dialog.licOrg + "</html>");
        } else if (Lic_Dialog.licType.equals("HOST DEVELOPER")) {
            jLabelLicense.setToolTipText(
                    "<html>FOR INTERNAL DEVELOPMENT USE ONLY!<br>Licensed to: " +
                    Lic_Dialog.licOrg +
                    "<br>License Type: " + Lic_Dialog.licType + "<br>Site: " +
                    Lic_Dialog.licSiteName + "<br>" + Lic_Dialog.licDomain +
                    "</html>");
            jLabelLicense.setText("<html>INTERNAL DEVELOPMENT USE ONLY BY:<br>" +
                                  Lic_Dialog.licOrg + "</html>");
        } else {
            jLabelLicense.setVisible(false);
        }
        // Puts a 200 x 30 label 4 px from the applet's right edge. For example, an 800 px wide
        // applet gives x = 596.
        jLabelLicense.setBounds(new Rectangle(ParentApplet.getWidth() - 200 - 4, 1,
                200, 30));
        // Reapplies the current look and feel to this panel and all its children, so the new label
        // text and bounds are laid out with it.
        SwingUtilities.updateComponentTreeUI(this);
    }

    /**
     * Forwards the brush size field's action event to the panel's handler.
     */
    class Main_Panel_jTextField_BrushSize_actionAdapter implements ActionListener {
        private Main_Panel adaptee;
        Main_Panel_jTextField_BrushSize_actionAdapter(Main_Panel adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jTextField_BrushSize_actionPerformed(e);
        }
    }

    /**
     * Forwards the brush mode combo box's action event to the panel's handler.
     */
    class Main_Panel_jComboBox_BrushMode_actionAdapter implements
            ActionListener {
        private Main_Panel adaptee;
        Main_Panel_jComboBox_BrushMode_actionAdapter(Main_Panel adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jComboBox_BrushMode_actionPerformed(e);
        }
    }

}
