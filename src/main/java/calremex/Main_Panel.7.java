package calremex;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class Main_Panel extends JPanel {

    editor_applet ParentApplet;
    JFrame ParentFrame;
    /**
     * All tool colours start as opaque black.
     */
    Color TextColor = new Color(0, 0, 0, 255);
    Color LineColor = new Color(0, 0, 0, 255);
    Color FillColor = new Color(0, 0, 0, 255);
    Color ShadowColor = new Color(0, 0, 0, 255);
    float ImageZoom = 1f;
    ScaledTextPane scaledTextPane;
    Layers_Repository Layers = new Layers_Repository(200, 200, 200);
    History history = new History(10, this, Layers);
    ManualSelection_Area ManualSelectionArea;
    ColorSelection_Area ColorSelectionArea;
    lay_frame layers_frame = new lay_frame(Layers, ImagePane, history, this);
    BrightnessContrast_Dialog BrightContrast_Dialog = new BrightnessContrast_Dialog(layers_frame, "Brightness/Contrast", true);
    Blur_Dialog BlurDialog = new Blur_Dialog(layers_frame, "Blur", true);
    Sharp_Dialog SharpDialog = new Sharp_Dialog(layers_frame, "Sharpen", true);
    SetBackground_Dialog SetBackgroundDialog = new SetBackground_Dialog(layers_frame, "Canvas Background Color", true);
    JSpinner displaceXShadow = new JSpinner();
    JSpinner displaceYShadow = new JSpinner();
    JLabel jLabel_ImageSize = new JLabel();
    JScrollPane jScrollPane_Image = new JScrollPane(ImagePanel);
    JPanel jPanel_ToolBar = new JPanel();
    JComboBox jComboBox_Zoom = new JComboBox(new String[]{"Fit to Window", "Fit to Width", "Fit to Height", "100 %", "25 %",
                "50 %", "200 %", "300 %", "800 %"});
    JCheckBox ShadowCheckBox = new JCheckBox("Shadow");
    JComboBox jComboBox_FontNames = new JComboBox(fontNames);
    JComboBox jComboBox_FontSize = new JComboBox(fontSizes);
    JToggleButton jToggleButton_Bold = new JToggleButton(new javax.swing.ImageIcon(getClass().getResource("/res/img/bold.gif")));
    JToggleButton jToggleButton_Italic = new JToggleButton(new javax.swing.ImageIcon(getClass().getResource("/res/img/italic.gif")));
    JToggleButton jToggleButton_ManualSelection = new JToggleButton(new javax.swing.ImageIcon(getClass().getResource("/res/img/manual_selection.gif")));
    JToggleButton jToggleButton_ColorSelection = new JToggleButton(new javax.swing.ImageIcon(getClass().getResource("/res/img/magic_wand.gif")));
    JToolBar jToolBarShadowParam = new JToolBar();
    JToggleButton jToggleButton_toFrame = new JToggleButton(new javax.swing.ImageIcon(getClass().getResource("/res/img/to_frame.gif")));
    JPanel jPanel_TextColor = new JPanel() {

                  public void paint(java.awt.Graphics g) {
                      super.paint(g);
                      g.setColor(TextColor);
                      // The 2 px inset leaves the panel border visible around the colour.
                      g.fillRect(2, 2, this.getWidth() - 3, this.getHeight() - 3);
                  }
              };
    JToggleButton jToggleButton_Underline = new JToggleButton(new javax.swing.ImageIcon(getClass().getResource("/res/img/underline.gif")));
    JToggleButton jToggleButton_AlignmentCenter = new JToggleButton(new javax.swing.ImageIcon(getClass().getResource("/res/img/align_center.gif")));
    JToggleButton jToggleButton_AlignmentRight = new JToggleButton(new javax.swing.ImageIcon(getClass().getResource("/res/img/align_right.gif")));
    JToggleButton jToggleButton_AlignmentLeft = new JToggleButton(new javax.swing.ImageIcon(getClass().getResource("/res/img/align_left.gif")));
    JButton jButton_setFillColor = new JButton(new javax.swing.ImageIcon(getClass().getResource("/res/img/color_select.gif")));
    JPanel jPanel_FillColor = new JPanel() {

                  public void paint(java.awt.Graphics g) {
                      super.paint(g);
                      // The fill swatch stays empty while filling is off.
                      if (jCheckBox_FillShape.isSelected()) {
                          g.setColor(FillColor);
                          g.fillRect(2, 2, this.getWidth() - 3, this.getHeight() - 3);
                      }
                  }
              };
    JPanel jPanel_LineColor = new JPanel() {

                  public void paint(java.awt.Graphics g) {
                      super.paint(g);
                      g.setColor(LineColor);
                      g.fillRect(2, 2, this.getWidth() - 3, this.getHeight() - 3);
                  }
              };
    JNumberTextField jTextField_LineWidth = new JNumberTextField();
    JNumberTextField jTextField_CornerRadius = new JNumberTextField();
    JComboBox jComboBox_DashType = new JComboBox(DashList);
    JCheckBox jCheckBox_FillShape = new JCheckBox();
    JCheckBox jCheckBox_Shape_AntiAliasing = new JCheckBox();
    JCheckBox jCheckBox_Text_AntiAliasing = new JCheckBox();

    void ChangeSizeImagePanel() {

        int x;
        int y;
        // A 5 px margin surrounds the image. A smaller image is centred: viewport 510 wide gives
        // 500 usable, a 200 px image at zoom 1 gets x = (500 - 200) / 2 + 5 = 155.
        double ImageWidth = (double) Layers.GetImageWidth() * (double) ImageZoom;
        double ImageHeight = (double) Layers.GetImageHeight() * (double) ImageZoom;
        double ScrollPaneWidth = jScrollPane_Image.getViewport().getWidth() - 10;
        double ScrollPaneHeight = jScrollPane_Image.getViewport().getHeight() - 10;

        if (ImageWidth >= ScrollPaneWidth) {
            x = 5;
        } else {
            x = (int) ((ScrollPaneWidth - ImageWidth) / 2.0) + 5;
        }
        if (ImageHeight >= ScrollPaneHeight) {
            y = 5;
        } else {
            y = (int) ((ScrollPaneHeight - ImageHeight) / 2.0) + 5;
        }

        // Preferred size adds both 5 px margins so the scroll range reaches the image edges.
        ImagePane.setPreferredSize(new java.awt.Dimension((int) ImageWidth + 10, (int) ImageHeight + 10));
        ImagePanel.setBounds(x, y, (int) ImageWidth, (int) ImageHeight);
        javax.swing.SwingUtilities.updateComponentTreeUI(jScrollPane_Image);
        jScrollPane_Image.revalidate();

        String StrImageSize = "Image size: " + Layers.GetImageWidth();
        StrImageSize = StrImageSize + "x";
        StrImageSize = StrImageSize + Layers.GetImageHeight();
        jLabel_ImageSize.setText(StrImageSize);
        // The list shows layers in reverse order, top layer first; with 3 layers and SelectedLayer
        // 0 the list index is 3 - 1 - 0 = 2.
        layers_frame.jList_layers.setSelectedIndex(Layers.GetLayersCount() - 1 - Layers.SelectedLayer);
    }

    void jButton_BrightnessContrast_actionPerformed(ActionEvent e) {
        MenuNavigation(7);
        if (!BrightContrast_Dialog.ShowDialog(Layers, Layers.GetSelectedLayer(), ImagePane)) {
            // dialog cancelled: restore the last saved state
            Layers = history.Undo(Layers);
            Layers = history.Redo(Layers);
            ChangeSizeImagePanel();
        } else {
            history.addNewLayers(Layers);
        }
    }

    public void runFitToWindow() {
        // Viewport border bounds exclude the scroll pane border, so the fit uses only the visible
        // area.
        FitToWindow((int) (jScrollPane_Image.getViewportBorderBounds().getWidth()), (int) (jScrollPane_Image.getViewportBorderBounds().getHeight()));
        jComboBox_Zoom.setSelectedIndex(0);
    }

    public void refreshAll() {
        javax.swing.SwingUtilities.updateComponentTreeUI(this);
    }

    void jButton_Undo_actionPerformed(ActionEvent e) {
        MenuNavigation(7);
        Layers = history.Undo(Layers);
        ChangeSizeImagePanel();
        layers_frame.jList_layers.setListData(Layers.GetTitles());
        ImagePane.repaint();
    }

    void jButton_Redo_actionPerformed(ActionEvent e) {
        MenuNavigation(7);
        Layers = history.Redo(Layers);
        ChangeSizeImagePanel();
        layers_frame.jList_layers.setListData(Layers.GetTitles());
    }

    void FitToWindow(int Width, int Height) {
        // Removes the two 5 px margins that ChangeSizeImagePanel adds.
        Width = Width - 10;
        Height = Height - 10;
        switch (jComboBox_Zoom.getSelectedIndex()) {
            case 0:
                // Fit to window takes the smaller of the two ratios so the whole image fits: a
                // 500x300 area and a 200x200 image give 2.5 and 1.5, so zoom is 1.5. Fixed
                // percentage entries leave ImageZoom unchanged here and only re-centre.
                if ((float) Width / Layers.ImageWidth > (float) Height / Layers.ImageHeight) {
                    ImageZoom = (float) Height / Layers.ImageHeight;
                } else {
                    ImageZoom = (float) Width / Layers.ImageWidth;
                }
                break;
            case 1:
                ImageZoom = (float) Width / Layers.ImageWidth;
                break;
            case 2:
                ImageZoom = (float) Height / Layers.ImageHeight;
                break;

        }
        ChangeSizeImagePanel();
    }

    void Design_ToolBars() {
        jPanel_ToolBar.getHeight();
        int MaxHeight = Integer.MIN_VALUE;

        // The preferred height becomes the lowest bottom edge among the toolbar children, so
        // wrapped rows stay visible. With no children MaxHeight stays Integer.MIN_VALUE.
        for (int i = 0; i <= jPanel_ToolBar.getComponentCount() - 1; i++) {
            if (jPanel_ToolBar.getComponents()[i].getBounds().getY() + jPanel_ToolBar.getComponents()[i].getBounds().getHeight() > MaxHeight) {
                MaxHeight = (int) (jPanel_ToolBar.getComponents()[i].getBounds().getY() + jPanel_ToolBar.getComponents()[i].getBounds().getHeight());
            }
        }
        jPanel_ToolBar.setPreferredSize(new java.awt.Dimension(jPanel_ToolBar.getWidth(), MaxHeight));
        jPanel_ToolBar.getSize(new java.awt.Dimension(jPanel_ToolBar.getWidth(), MaxHeight));
        javax.swing.SwingUtilities.updateComponentTreeUI(jPanel_ToolBar.getParent());
    }

    void jPanel_ToolBar_componentResized(ComponentEvent e) {
        Design_ToolBars();
    }

    void jScrollPane_Image_componentResized(ComponentEvent e) {
        // Refits or re-centres the image whenever the view area changes size.
        FitToWindow((int) jScrollPane_Image.getViewportBorderBounds().getWidth(), (int) jScrollPane_Image.getViewportBorderBounds().getHeight());
    }

    void jButton_Blur_actionPerformed(ActionEvent e) {
        MenuNavigation(7);
        if (!BlurDialog.ShowDialog(Layers, Layers.GetSelectedLayer(), ImagePane)) {
            // dialog cancelled: restore the last saved state
            Layers = history.Undo(Layers);
            Layers = history.Redo(Layers);
            ChangeSizeImagePanel();
        } else {
            history.addNewLayers(Layers);
        }
    }

    void jButton_Sharp_actionPerformed(ActionEvent e) {
        MenuNavigation(7);
        if (!SharpDialog.ShowDialog(Layers, Layers.GetSelectedLayer(), ImagePane)) {
            // dialog cancelled: restore the last saved state
            Layers = history.Undo(Layers);
            Layers = history.Redo(Layers);
            ChangeSizeImagePanel();
        } else {
            history.addNewLayers(Layers);
        }
    }

    void jButton_setBackground_actionPerformed(ActionEvent e) {
        Layers.Background = SetBackgroundDialog.ShowDialog(Layers.Background);
        ImagePane.repaint();
    }

    void jButton_LayerDown_actionPerformed(ActionEvent e) {
        MenuNavigation(7);
        // SelectedLayer below 0 means no layer is selected, so nothing is moved or recorded.
        if (Layers.SelectedLayer >= 0) {
            Layers.MoveDown(Layers.SelectedLayer);
            history.SaveMoveLayer(6, Layers);
            ChangeSizeImagePanel();
        }
    }

    void jButton_LayerUp_actionPerformed(ActionEvent e) {
        MenuNavigation(7);
        if (Layers.SelectedLayer >= 0) {
            Layers.MoveUp(Layers.SelectedLayer);
            history.SaveMoveLayer(7, Layers);
            ChangeSizeImagePanel();
        }
    }

    void jComboBox_FontNames_actionPerformed(ActionEvent e) {
        SetFontForLayerTextPane();
    }

    void jComboBox_FontSize_actionPerformed(ActionEvent e) {
        SetFontForLayerTextPane();
    }

    void jComboBox_Colors_actionPerformed(ActionEvent e) {
        SetFontForLayerTextPane();
    }

    void jToggleButton_Bold_actionPerformed(ActionEvent e) {
        SetFontForLayerTextPane();
    }

    void jToggleButton_Italic_actionPerformed(ActionEvent e) {
        SetFontForLayerTextPane();
    }

    void SetToolBarTextParam() {
        if (scaledTextPane != null) {
            StyledDocument doc = scaledTextPane.getStyledDocument(); // take actual doc
            // Only the first paragraph's attributes are read, so the toolbar shows the first
            // paragraph's formatting.
            AttributeSet style = doc.getParagraphElement(0).getAttributes(); // take all attributes

            jToggleButton_Italic.setSelected(StyleConstants.isItalic(style)); // get italic
            jToggleButton_Bold.setSelected(StyleConstants.isBold(style)); // get bold

            TextColor = StyleConstants.getForeground(style);
            jPanel_TextColor.repaint();
            jToggleButton_Underline.setSelected(StyleConstants.isUnderline(style));
            jToggleButton_AlignmentLeft.setSelected(StyleConstants.getAlignment(style) == StyleConstants.ALIGN_LEFT);
            jToggleButton_AlignmentRight.setSelected(StyleConstants.getAlignment(style) == StyleConstants.ALIGN_RIGHT);
            jToggleButton_AlignmentCenter.setSelected(StyleConstants.getAlignment(style) == StyleConstants.ALIGN_CENTER);
            String FontFamily = StyleConstants.getFontFamily(style);
            // Converted to a string because the size combo holds string items and selection works
            // by equality.
            String FontSize = Integer.toString(StyleConstants.getFontSize(style));
            boolean AntiAliasing = scaledTextPane.AntiAliasing;
            jComboBox_FontNames.setSelectedItem(FontFamily);
            jComboBox_FontSize.setSelectedItem(FontSize);
            jCheckBox_Text_AntiAliasing.setSelected(AntiAliasing);
        }

    }

    void SetToolBarShadowParam() {
        // Assumes SelectedLayer is a valid index; with -1 the array access throws.
        ShadowColor = Layers.Layers[Layers.SelectedLayer].ShadowColor;
        displaceXShadow.setValue(Layers.Layers[Layers.SelectedLayer].displaceXShadow);
        displaceYShadow.setValue(Layers.Layers[Layers.SelectedLayer].displaceYShadow);
    }

    void SetFontForLayerTextPane() {
        if (scaledTextPane != null) {
            StyledDocument doc = scaledTextPane.getStyledDocument(); // take actual doc

            SimpleAttributeSet style = new SimpleAttributeSet();

            // The pane's anti-aliasing follows the checkbox before the snapshot is taken.
            if (jCheckBox_Text_AntiAliasing.isSelected()) {
                scaledTextPane.AntiAliasing = true;
            } else {
                scaledTextPane.AntiAliasing = false;
            }
            // The snapshot is taken before the new style is applied, so undo returns to the old
            // text formatting.
            history.saveTextLayer(Layers);

            if (jToggleButton_Italic.isSelected()) {
                StyleConstants.setItalic(style, true);
            }
            if (jToggleButton_Bold.isSelected()) {
                StyleConstants.setBold(style, true);
            }
            StyleConstants.setFontFamily(style, (String) jComboBox_FontNames.getSelectedItem());
            // Color(int) ignores the alpha byte, so the text colour is always stored fully opaque,
            // e.g. a chooser colour with alpha 128 becomes alpha 255.
            Color FontColor = new Color(TextColor.getRGB());
            StyleConstants.setForeground(style, FontColor);
            if (jToggleButton_Underline.isSelected()) {
                StyleConstants.setUnderline(style, true);
            }
            // Font size items are parsed as strings; a non-numeric entry throws
            // NumberFormatException.
            StyleConstants.setFontSize(style, Integer.parseInt((String) jComboBox_FontSize.getSelectedItem()));
            // The alignment buttons are kept mutually exclusive by their handlers; if several were
            // selected anyway, centre would win because it is set last.
            if (jToggleButton_AlignmentLeft.isSelected()) {
                StyleConstants.setAlignment(style, StyleConstants.ALIGN_LEFT);
            }
            if (jToggleButton_AlignmentRight.isSelected()) {
                StyleConstants.setAlignment(style, StyleConstants.ALIGN_RIGHT);
            }
            if (jToggleButton_AlignmentCenter.isSelected()) {
                StyleConstants.setAlignment(style, StyleConstants.ALIGN_CENTER);
            }

            Layers.Layers[Layers.SelectedLayer].setAntiAliasing(jCheckBox_Text_AntiAliasing.isSelected());

            // With replace set to true, all earlier paragraph attributes are dropped, so a toggle
            // that is off just leaves its attribute out and the text falls back to plain,
            // left-aligned and not underlined.
            doc.setParagraphAttributes(1, scaledTextPane.getText().length(), style, true);
            // Resizes the text layer to fit the new font and size.
            Layers.Layers[Layers.SelectedLayer].AutoSizeScaledTextPane(true);
        }
    }

    void ChangeShapeParam() {
        if (Layers.SelectedLayer >= 0) {
            if (Layers.Layers[Layers.SelectedLayer].isShape()) {

                // Saved before the fields change so undo brings back the previous shape settings.
                history.saveShapeLayer(Layers); // layer is changed so save for undo

                Layers.Layers[Layers.SelectedLayer].LineColor = LineColor;
                Layers.Layers[Layers.SelectedLayer].FillColor = FillColor;
                Layers.Layers[Layers.SelectedLayer].LineWidth = jTextField_LineWidth.getIntValue();
                Layers.Layers[Layers.SelectedLayer].CornerRadius = jTextField_CornerRadius.getIntValue();
                // The dash combo must hold Integer items; with nothing selected the unboxing
                // throws a NullPointerException.
                Layers.Layers[Layers.SelectedLayer].DashType = (Integer) jComboBox_DashType.getSelectedItem();
                Layers.Layers[Layers.SelectedLayer].FillShape = jCheckBox_FillShape.isSelected();
                Layers.Layers[Layers.SelectedLayer].setAntiAliasing(jCheckBox_Shape_AntiAliasing.isSelected());
                Layers.Layers[Layers.SelectedLayer].ChangeShapeParam();
                ImagePane.repaint();
            }
        }
    }

    /**
     * Copies the selected shape layer's settings into the toolbar controls, then applies them
     * back; does nothing unless a shape layer is selected.
     */
    void ChangeToolBarShapeParam() {
        if (Layers.SelectedLayer >= 0) {
            if (Layers.Layers[Layers.SelectedLayer].isShape()) {
                LineColor = Layers.Layers[Layers.SelectedLayer].LineColor;
                jPanel_LineColor.repaint();
                FillColor = Layers.Layers[Layers.SelectedLayer].FillColor;
                jPanel_FillColor.repaint();
                int LineWidth = Layers.Layers[Layers.SelectedLayer].LineWidth;
                int CornerRadius = Layers.Layers[Layers.SelectedLayer].CornerRadius;
                int DashType = Layers.Layers[Layers.SelectedLayer].DashType;
                boolean AntiAliasing = Layers.Layers[Layers.SelectedLayer].AntiAliasing;
                boolean FillShape = Layers.Layers[Layers.SelectedLayer].FillShape;

                jTextField_LineWidth.setIntValue(LineWidth);
                jTextField_CornerRadius.setIntValue(CornerRadius);
                jComboBox_DashType.setSelectedItem(new Integer(DashType));
                jCheckBox_FillShape.setSelected(FillShape);
                // The fill colour button is only usable while filling is on, matching the fill
                // swatch, which paints only when the box is checked.
                jButton_setFillColor.setEnabled(FillShape);
                jCheckBox_Shape_AntiAliasing.setSelected(AntiAliasing);

                Layers.Layers[Layers.SelectedLayer].ChangeShapeParam();
                // Writes the values just loaded back to the layer, which also records a history
                // entry for it.
                ChangeShapeParam(); //saving change to History
            }
        }
    }

    void jToggleButton_ManualSelection_actionPerformed(ActionEvent e) {
        if (Layers.SelectedLayer >= 0) {
            // A second press removes the selection area and clears the field, so at most one
            // manual selection area exists.
            if (ManualSelectionArea == null) {
                MenuNavigation(9);
                ManualSelectionArea = new ManualSelection_Area(Layers.Layers[Layers.SelectedLayer].LayersX, Layers.Layers[Layers.SelectedLayer].LayersY, Layers.Layers[Layers.SelectedLayer].Width, Layers.Layers[Layers.SelectedLayer].Height, ImageZoom);
                ImagePanel.add(ManualSelectionArea);
            } else {
                jToggleButton_ManualSelection.setSelected(false);
                ImagePanel.remove(ManualSelectionArea);
                ManualSelectionArea = null;
                ImagePane.repaint();
            }
        } else {
            // With no layer selected the button is reset so it never appears pressed.
            jToggleButton_ManualSelection.setSelected(false);
        }
    }

    void jToggleButton_ColorSelection_actionPerformed(ActionEvent e) {
        if (Layers.SelectedLayer >= 0) {
            // Same toggle behaviour as the manual selection, one colour selection area at a time.
            if (ColorSelectionArea == null) {
                MenuNavigation(10);
                ColorSelectionArea = new ColorSelection_Area(Layers.Layers[Layers.SelectedLayer], 30, ImageZoom);
                ImagePanel.add(ColorSelectionArea);
            } else {
                jToggleButton_ColorSelection.setSelected(false);
                ImagePanel.remove(ColorSelectionArea);
                ColorSelectionArea = null;
                ImagePane.repaint();
            }
        } else {
            jToggleButton_ColorSelection.setSelected(false);
        }
    }

    void jToggleButton_toFrame_actionPerformed(ActionEvent e) {
        // The tooltip text doubles as the mode flag, so both branches must set it together with
        // the icon.
        if (jToggleButton_toFrame.getToolTipText() == "Switch To Window Mode") {
            ParentApplet.toFrame();
            jToggleButton_toFrame.setToolTipText("Switch To Normal Mode");
            jToggleButton_toFrame.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/img/to_browser.gif")));
        } else {
            ParentFrame.dispose();
            jToggleButton_toFrame.setToolTipText("Switch To Window Mode");
            jToggleButton_toFrame.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/img/to_frame.gif")));
            jToggleButton_toFrame.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/img/to_frame.gif")));
        }
    }

    void jButton_DeleteLayer_actionPerformed(ActionEvent e) {
        MenuNavigation(7);
        if (Layers.SelectedLayer >= 0) {
            Layers.Delete(Layers.SelectedLayer);
            history.addNewLayers(Layers);
            ChangeSizeImagePanel();
            // A deleted layer leaves no shadow settings to edit, so the shadow toolbar is hidden
            // and the toolbar height recomputed.
            jToolBarShadowParam.setVisible(false);
            ShadowCheckBox.setSelected(false);
            Design_ToolBars();
        }
    }

    void jButton_setTextColor_actionPerformed(ActionEvent e) {
        Color chosenColor = JColorChooser.showDialog(this, "Color selecting ", TextColor);
        // A cancelled chooser returns null and keeps the previous colour; the text is still
        // restyled.
        if (chosenColor != null) {
            TextColor = chosenColor;
        }
        SetFontForLayerTextPane();
        jPanel_TextColor.repaint();
    }

    void jToggleButton_Underline_actionPerformed(ActionEvent e) {
        SetFontForLayerTextPane();
    }

    void jToggleButton_AlignmentCenter_actionPerformed(ActionEvent e) {
        jToggleButton_AlignmentLeft.setSelected(false);
        jToggleButton_AlignmentRight.setSelected(false);
        jToggleButton_AlignmentCenter.setSelected(true);
        SetFontForLayerTextPane();
    }

    void jToggleButton_AlignmentRight_actionPerformed(ActionEvent e) {
        jToggleButton_AlignmentLeft.setSelected(false);
        jToggleButton_AlignmentRight.setSelected(true);
        jToggleButton_AlignmentCenter.setSelected(false);
        SetFontForLayerTextPane();
    }

}
