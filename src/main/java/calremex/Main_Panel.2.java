package calremex;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Main editor panel: toolbars in the north, the scrolled image in the centre, and a status bar in
 * the south.
 */
public class Main_Panel extends JPanel {
    /**
     * Delays are in milliseconds. jbInit applies them to the shared ToolTipManager, so they hold
     * for every tooltip in the application.
     */
    int toolTipDelay = 750;
    int toolTipDismissDelay = 4000;
    changeSelectedLayerActionListener	ChangeSelectedLayerActionListener = new changeSelectedLayerActionListener();
    Layers_Repository Layers = new Layers_Repository(200,200,200);
    JSpinner displaceXShadow = new JSpinner();
    JSpinner displaceYShadow = new JSpinner();
    /**
     * Range 1 to 255 with 255 as the start value. The minimum of 1 keeps the value above 0.
     */
    JSlider jSliderTransparencyShadow = new JSlider(1,255,255);
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel_StatusBar = new JPanel();
    TitledBorder titledBorder1;
    JLabel jLabel_MouseCoords = new JLabel();
    JLabel jLabel_ImageSize = new JLabel();
    /**
     * This initial view is replaced when ImagePane is added to the viewport in jbInit. ImagePanel
     * ends up inside ImagePane.
     */
    JScrollPane jScrollPane_Image = new JScrollPane(ImagePanel);
    Border border1;
    TitledBorder titledBorder2;
    Border border2;
    TitledBorder titledBorder3;
    Border border3;
    Border border4;
    /**
     * getResource returns null when the image is missing from the classpath. ImageIcon(URL) then
     * throws NullPointerException, so a missing icon makes constructing the panel fail.
     */
    JButton jButton_ImageSize = new JButton(new ImageIcon(getClass().getResource("/res/img/set_image_size.gif")));
    JButton jButton_License = new JButton(new ImageIcon(getClass().getResource("/res/img/info.gif")));
    JButton jButton_LayerDown = new JButton(new ImageIcon(getClass().getResource("/res/img/layer_down.gif")));
    JButton jButton_Layers = new JButton(new ImageIcon(getClass().getResource("/res/img/layers.gif")));
    JButton jButton_Cut = new JButton(new ImageIcon(getClass().getResource("/res/img/cut.gif")));
    JButton jButton_LayerUp = new JButton(new ImageIcon(getClass().getResource("/res/img/layer_up.gif")));
    JPanel jPanel_ToolBar = new JPanel();
    JToggleButton jToggleButton_Crop = new JToggleButton(new ImageIcon(getClass().getResource("/res/img/add_crop.gif")));
    JButton jButton_SaveImage = new JButton(new ImageIcon(getClass().getResource("/res/img/save.gif")));
    JButton jButton_Rotate = new JButton(new ImageIcon(getClass().getResource("/res/img/rotate_layer.gif")));
    JButton jButton_BrightnessContrast = new JButton(new ImageIcon(getClass().getResource("/res/img/brightness.gif")));
    JButton jButton_Redo = new JButton(new ImageIcon(getClass().getResource("/res/img/redo.gif")));
    JButton jButton_Open = new JButton(new ImageIcon(getClass().getResource("/res/img/open.gif")));
    JToggleButton jToggleButton_Selection = new JToggleButton(new ImageIcon(getClass().getResource("/res/img/select.gif")));
    JButton jButton_Paste = new JButton(new ImageIcon(getClass().getResource("/res/img/paste.gif")));
    JButton jButton_Sharp = new JButton(new ImageIcon(getClass().getResource("/res/img/sharpen.gif")));
    JButton jButton_AddImageLayer = new JButton(new ImageIcon(getClass().getResource("/res/img/add_image_layer.gif")));
    JButton jButton_New = new JButton(new ImageIcon(getClass().getResource("/res/img/new.gif")));
    JButton jButton_Copy = new JButton(new ImageIcon(getClass().getResource("/res/img/copy.gif")));
    JButton jButton_Help = new JButton(new ImageIcon(getClass().getResource("/res/img/help.gif")));
    JButton jButton_Blur = new JButton(new ImageIcon(getClass().getResource("/res/img/blur.gif")));
    JToggleButton jToggleButton_AddTextLayer = new JToggleButton(new ImageIcon(getClass().getResource("/res/img/add_text_layer.gif")));
    JButton jButton_PerformCrop = new JButton(new ImageIcon(getClass().getResource("/res/img/perform_crop.gif")));
    /**
     * Item order matters. jbInit selects by index, with 3 being "100 %", and shows 9 rows.
     */
    JComboBox jComboBox_Zoom = new JComboBox<>( new String[]{"Fit to Window", "Fit to Width", "Fit to Height", "100 %", "25 %", "50 %", "200 %", "300 %","800 %"});
    JButton jButton_ResizeCanvas = new JButton(new ImageIcon(getClass().getResource("/res/img/resize_canvas.gif")));
    JButton jButton_FitCanvas = new JButton(new ImageIcon(getClass().getResource("/res/img/fit_canvas.gif")));
    JButton jButton_Undo = new JButton(new ImageIcon(getClass().getResource("/res/img/undo.gif")));
    JCheckBox ShadowCheckBox = new JCheckBox("Shadow");
    Border border5;
    JToolBar jToolBar1 = new JToolBar();

    JComboBox jComboBox_FontNames = new JComboBox<>(fontNames);

    JComboBox jComboBox_FontSize = new JComboBox<>(fontSizes);

    JToggleButton jToggleButton_Bold = new JToggleButton(new   ImageIcon(getClass().getResource("/res/img/bold.gif")));

    JToggleButton jToggleButton_Italic = new JToggleButton(new   ImageIcon(getClass().getResource("/res/img/italic.gif")));
    JToolBar jToolBar10 = new JToolBar();

    /**
     * Builds the whole panel: borders, tooltip timing, every tool button with its hover and action
     * handlers, toolbar grouping, status bar, shadow controls, and finally the look and feel.
     * Listener registration order matters in several places, because some listeners are added
     * before their initial value is set.
     */
    private void jbInit() throws Exception {
        titledBorder1 = new TitledBorder("");
        // ToolTipManager.sharedInstance() is process-wide, not limited to this panel.
        ToolTipManager.sharedInstance().setInitialDelay(toolTipDelay);
        ToolTipManager.sharedInstance().setDismissDelay(toolTipDismissDelay);
        border1 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(165, 163, 151));
        titledBorder2 = new TitledBorder("");
        border2 = BorderFactory.createLineBorder(Color.black,1);
        titledBorder3 = new TitledBorder("");
        border3 = BorderFactory.createLineBorder(Color.darkGray,1);
        border4 = BorderFactory.createLineBorder(Color.darkGray,2);
        border5 = new MatteBorder(null);
        border6 = BorderFactory.createLineBorder(SystemColor.controlText,1);
        this.setLayout(borderLayout1);
        ImagePanel.setBackground(Color.white);
        ImagePanel.setBorder(BorderFactory.createLineBorder(Color.black));
        ImagePanel.setDoubleBuffered(false);
        // Starts as a 1x1 rectangle at (302, 5). Under ImagePane's null layout it keeps these
        // bounds until setBounds is called again.
        ImagePanel.setBounds(new Rectangle(302, 5, 1, 1));
        ImagePanel.setPreferredSize(new Dimension(50, 50));
        ImagePanel.setLayout(null);
        ImagePanel.addMouseMotionListener(new ImagePanelMouseMotionHandler());
        ImagePanel.addMouseListener(new ImagePanelMouseHandler());
        jPanel_StatusBar.setBorder(BorderFactory.createEtchedBorder());
        // BorderLayout.SOUTH uses the preferred height, so the status bar is 30 pixels tall.
        jPanel_StatusBar.setMinimumSize(new Dimension(30, 30));
        jPanel_StatusBar.setPreferredSize(new Dimension(30, 30));
        // Null layout: the status bar children appear only where their setBounds puts them. The
        // zoom label is at x 4, the zoom box at 58, the image size at 179 and the coordinates at
        // 300.
        jPanel_StatusBar.setLayout(null);
        jLabel_MouseCoords.setDoubleBuffered(true);
        jLabel_MouseCoords.setMaximumSize(new Dimension(29, 17));
        jLabel_MouseCoords.setPreferredSize(new Dimension(29, 17));
        jLabel_MouseCoords.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel_MouseCoords.setText("x: y:");
        jLabel_MouseCoords.setBounds(new Rectangle(300, 7, 123, 17));
        // Keeps the current font family and style and only changes the size to 10 points.
        Font curFont = this.jLabelLicense.getFont();
        jLabelLicense.setFont(new java.awt.Font(curFont.getFontName(), curFont.getStyle(), 10));
        jLabelLicense.setDoubleBuffered(true);
        jLabelLicense.setMaximumSize(new Dimension(200, 30));
        jLabelLicense.setPreferredSize(new Dimension(200, 30));
        jLabelLicense.setHorizontalAlignment(SwingConstants.LEFT);
        // Produces for example "Image size: 640x480" from the repository's width and height.
        String StrImageSize = "Image size: ";
        StrImageSize += Layers.GetImageWidth();
        StrImageSize += "x";
        StrImageSize += Layers.GetImageHeight();
        jLabel_ImageSize.setText(StrImageSize);
        jLabel_ImageSize.setBounds(new Rectangle(179, 7, 181, 17));
        jLabel_ImageSize.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel_ImageSize.setDoubleBuffered(true);
        jLabel_ImageSize.setMaximumSize(new Dimension(200, 17));
        jLabel_ImageSize.setPreferredSize(new Dimension(200, 17));
        // With both scrollbars always shown, the viewport's size does not change when the image
        // grows past it or shrinks back.
        jScrollPane_Image.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane_Image.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane_Image.setDoubleBuffered(true);
        // Viewport resizes are forwarded so zoom handling can react to the new visible area.
        jScrollPane_Image.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                jScrollPane_Image_componentResized(e);
            }
        });
        // With a null layout, ImagePanel's position and size come only from setBounds calls. Its
        // preferred size does not move or resize it inside ImagePane.
        ImagePane.setLayout(null);
        ImagePane.setBackground(Color.lightGray);
        ImagePane.setBorder(null);
        ImagePane.setDoubleBuffered(false);
        ImagePane.setPreferredSize(new Dimension(100, 100));
        ImagePane.addMouseListener(new ImagePaneMouseHandler());
        ImagePane.addMouseMotionListener(new ImagePaneMouseMotionHandler());
        jButton_ImageSize.setMaximumSize(new Dimension(22, 22));
        jButton_ImageSize.setMinimumSize(new Dimension(22, 22));
        jButton_ImageSize.setOpaque(true);
        jButton_ImageSize.setPreferredSize(new Dimension(22, 22));
        jButton_ImageSize.setToolTipText("Resize");
        // A click on this button does not first run the InputVerifier of whichever component holds
        // focus.
        jButton_ImageSize.setVerifyInputWhenFocusTarget(false);
        jButton_ImageSize.setMargin(new Insets(2, 2, 2, 2));
        jButton_ImageSize.setRolloverEnabled(true);
        // The hover pattern used by most buttons below: border null, borderPainted false, and the
        // mouse listeners switch borderPainted on enter and exit. The button shows its border only
        // while the pointer is over it. The border object itself comes from the look and feel once
        // UIs are reinstalled at the end of jbInit.
        jButton_ImageSize.setBorder(null);
        jButton_ImageSize.setBorderPainted(false);
        jButton_ImageSize.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (jButton_ImageSize.isEnabled()) jButton_ImageSize.setBorderPainted(true);
            }
        });
        jButton_ImageSize.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (jButton_ImageSize.isEnabled()) jButton_ImageSize.setBorderPainted(false);
            }
        });
        jButton_ImageSize.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_ImageSize_actionPerformed(e);
            }
        });
        jButton_License.setMaximumSize(new Dimension(22, 22));
        jButton_License.setMinimumSize(new Dimension(22, 22));
        jButton_License.setOpaque(true);
        jButton_License.setPreferredSize(new Dimension(22, 22));
        jButton_License.setToolTipText("About Calremex");
        jButton_License.setVerifyInputWhenFocusTarget(false);
        jButton_License.setMargin(new Insets(2, 2, 2, 2));
        jButton_License.setRolloverEnabled(true);
        jButton_License.setBorder(null);
        jButton_License.setBorderPainted(false);
        jButton_License.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (jButton_License.isEnabled()) jButton_License.setBorderPainted(true);
            }
        });
        jButton_License.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (jButton_License.isEnabled()) jButton_License.setBorderPainted(false);
            }
        });
        jButton_License.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_License_actionPerformed(e);
            }
        });
        jButton_LayerDown.setMargin(new Insets(2, 2, 2, 2));
        jButton_LayerDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_LayerDown_actionPerformed(e);
            }
        });
        jButton_LayerDown.setToolTipText("Move Layer Back");
        jButton_LayerDown.setPreferredSize(new Dimension(22, 22));
        jButton_LayerDown.setMinimumSize(new Dimension(22, 22));
        jButton_LayerDown.setMaximumSize(new Dimension(22, 22));
        jButton_LayerDown.setBorder(null);
        jButton_LayerDown.setBorderPainted(false);
        jButton_LayerDown.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (jButton_LayerDown.isEnabled()) jButton_LayerDown.setBorderPainted(true);
            }
        });
        jButton_LayerDown.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (jButton_LayerDown.isEnabled()) jButton_LayerDown.setBorderPainted(false);
            }
        });
        jButton_Layers.setMaximumSize(new Dimension(22, 22));
        jButton_Layers.setMinimumSize(new Dimension(22, 22));
        jButton_Layers.setPreferredSize(new Dimension(22, 22));
        jButton_Layers.setToolTipText("Show Layers List");
        jButton_Layers.setMargin(new Insets(2, 2, 2, 2));
        jButton_Layers.setBorder(null);
        jButton_Layers.setBorderPainted(false);
        jButton_Layers.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                // Unlike the guarded buttons, this one paints its hover border even when disabled.
                jButton_Layers.setBorderPainted(true);
            }
        });
        jButton_Layers.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                jButton_Layers.setBorderPainted(false);
            }
        });
        jButton_Layers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_Layers_actionPerformed(e);
            }
        });
        jButton_Cut.setMaximumSize(new Dimension(22, 22));
        jButton_Cut.setMinimumSize(new Dimension(22, 22));
        jButton_Cut.setPreferredSize(new Dimension(22, 22));
        jButton_Cut.setToolTipText("Cut");
        jButton_Cut.setMargin(new Insets(2, 2, 2, 2));
        jButton_Cut.setBorder(null);
        jButton_Cut.setBorderPainted(false);
        jButton_Cut.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                jButton_Cut.setBorderPainted(true);
            }
        });
        jButton_Cut.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                jButton_Cut.setBorderPainted(false);
            }
        });
        jButton_Cut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_Cut_actionPerformed(e);
            }
        });
        jButton_LayerUp.setMaximumSize(new Dimension(22, 22));
        jButton_LayerUp.setMinimumSize(new Dimension(22, 22));
        jButton_LayerUp.setPreferredSize(new Dimension(22, 22));
        jButton_LayerUp.setToolTipText("Move Layer Forward");
        jButton_LayerUp.setMargin(new Insets(2, 2, 2, 2));
        jButton_LayerUp.setBorder(null);
        jButton_LayerUp.setBorderPainted(false);
        jButton_LayerUp.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (jButton_LayerUp.isEnabled()) jButton_LayerUp.setBorderPainted(true);
            }
        });
        jButton_LayerUp.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (jButton_LayerUp.isEnabled()) jButton_LayerUp.setBorderPainted(false);
            }
        });
        jButton_LayerUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_LayerUp_actionPerformed(e);
            }
        });
        jToggleButton_Crop.setMaximumSize(new Dimension(22, 22));
        jToggleButton_Crop.setMinimumSize(new Dimension(22, 22));
        jToggleButton_Crop.setPreferredSize(new Dimension(22, 22));
        jToggleButton_Crop.setToolTipText("Crop");
        jToggleButton_Crop.setMargin(new Insets(2, 2, 2, 2));
        jToggleButton_Crop.setBorder(null);
        jToggleButton_Crop.setBorderPainted(false);
        // Toggle-button variant: while the button is selected, hover leaves borderPainted
        // unchanged, so the selected look is not switched by the mouse.
        jToggleButton_Crop.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (!jToggleButton_Crop.isSelected()) jToggleButton_Crop.setBorderPainted(true);
            }
        });
        jToggleButton_Crop.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (!jToggleButton_Crop.isSelected()) jToggleButton_Crop.setBorderPainted(false);
            }
        });
        jToggleButton_Crop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jToggleButton_Crop_actionPerformed(e);
            }
        });
        jButton_SaveImage.setBorder(null);
        jButton_SaveImage.setDebugGraphicsOptions(0);
        jButton_SaveImage.setDoubleBuffered(false);
        jButton_SaveImage.setMaximumSize(new Dimension(22, 22));
        jButton_SaveImage.setMinimumSize(new Dimension(22, 22));
        jButton_SaveImage.setOpaque(true);
        jButton_SaveImage.setPreferredSize(new Dimension(22, 22));
        jButton_SaveImage.setToolTipText("Save Image Locally");
        jButton_SaveImage.setBorderPainted(false);
        jButton_SaveImage.setMargin(new Insets(2, 2, 2, 2));
        jButton_SaveImage.setRolloverEnabled(true);
        jButton_SaveImage.setRolloverIcon(null);
        jButton_SaveImage.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                jButton_SaveImage.setBorderPainted(true);
            }
        });
        jButton_SaveImage.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                jButton_SaveImage.setBorderPainted(false);
            }
        });
        jButton_SaveImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_SaveImage_actionPerformed(e);
            }
        });
        jButton_Rotate.setMaximumSize(new Dimension(22, 22));
        jButton_Rotate.setMinimumSize(new Dimension(22, 22));
        jButton_Rotate.setPreferredSize(new Dimension(22, 22));
        jButton_Rotate.setToolTipText("Rotate");
        jButton_Rotate.setMargin(new Insets(2, 2, 2, 2));
        jButton_Rotate.setBorder(null);
        jButton_Rotate.setBorderPainted(false);
        jButton_Rotate.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (jButton_Rotate.isEnabled()) jButton_Rotate.setBorderPainted(true);
            }
        });
        jButton_Rotate.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (jButton_Rotate.isEnabled()) jButton_Rotate.setBorderPainted(false);
            }
        });
        jButton_Rotate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_Rotate_actionPerformed(e);
            }
        });
        jButton_BrightnessContrast.setMaximumSize(new Dimension(22, 22));
        jButton_BrightnessContrast.setMinimumSize(new Dimension(22, 22));
        jButton_BrightnessContrast.setPreferredSize(new Dimension(22, 22));
        jButton_BrightnessContrast.setToolTipText("Brightness / Contrast");
        jButton_BrightnessContrast.setMargin(new Insets(2, 2, 2, 2));
        jButton_BrightnessContrast.setBorder(null);
        jButton_BrightnessContrast.setBorderPainted(false);
        jButton_BrightnessContrast.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (jButton_BrightnessContrast.isEnabled()) jButton_BrightnessContrast.setBorderPainted(true);
            }
        });
        jButton_BrightnessContrast.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (jButton_BrightnessContrast.isEnabled()) jButton_BrightnessContrast.setBorderPainted(false);
            }
        });
        jButton_BrightnessContrast.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_BrightnessContrast_actionPerformed(e);
            }
        });
        jButton_BrightnessContrast.setVisible(true);
        jButton_Redo.setMaximumSize(new Dimension(22, 22));
        jButton_Redo.setMinimumSize(new Dimension(22, 22));
        jButton_Redo.setPreferredSize(new Dimension(22, 22));
        jButton_Redo.setToolTipText("Redo");
        jButton_Redo.setMargin(new Insets(2, 2, 2, 2));
        jButton_Redo.setBorder(null);
        jButton_Redo.setBorderPainted(false);
        jButton_Redo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (jButton_Redo.isEnabled()) jButton_Redo.setBorderPainted(true);
            }
        });
        jButton_Redo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (jButton_Redo.isEnabled()) jButton_Redo.setBorderPainted(false);
            }
        });
        jButton_Redo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_Redo_actionPerformed(e);
            }
        });
        jButton_Open.setBorder(BorderFactory.createRaisedBevelBorder());
        jButton_Open.setMaximumSize(new Dimension(22, 22));
        jButton_Open.setMinimumSize(new Dimension(22, 22));
        jButton_Open.setOpaque(true);
        jButton_Open.setPreferredSize(new Dimension(22, 22));
        jButton_Open.setToolTipText("Open Image");
        jButton_Open.setBorderPainted(true);
        jButton_Open.setMargin(new Insets(2, 2, 2, 2));
        jButton_Open.setRolloverEnabled(true);
        jButton_Open.setBorder(null);
        jButton_Open.setBorderPainted(false);
        jButton_Open.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                jButton_Open.setBorderPainted(true);
            }
        });
        jButton_Open.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                jButton_Open.setBorderPainted(false);
            }
        });
        jButton_Open.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_Open_actionPerformed(e);
            }
        });
        jToggleButton_Selection.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jToggleButton_Selection_actionPerformed(e);
            }
        });
        jToggleButton_Selection.setMaximumSize(new Dimension(22, 22));
        jToggleButton_Selection.setMinimumSize(new Dimension(22, 22));
        jToggleButton_Selection.setPreferredSize(new Dimension(22, 22));
        jToggleButton_Selection.setToolTipText("Marquee Selection");
        jToggleButton_Selection.setMargin(new Insets(2, 2, 2, 2));
        jToggleButton_Selection.setBorder(null);
        jToggleButton_Selection.setBorderPainted(false);
        // Both guards apply: no hover change while selected or while disabled.
        jToggleButton_Selection.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (!jToggleButton_Selection.isSelected() && jToggleButton_Selection.isEnabled()) jToggleButton_Selection.setBorderPainted(true);
            }
        });
        jToggleButton_Selection.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (!jToggleButton_Selection.isSelected() && jToggleButton_Selection.isEnabled()) jToggleButton_Selection.setBorderPainted(false);
            }
        });

        jButton_Paste.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_Paste_actionPerformed(e);
            }
        });
        jButton_Paste.setBorder(null);
        jButton_Paste.setBorderPainted(false);
        jButton_Paste.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (jButton_Paste.isEnabled()) jButton_Paste.setBorderPainted(true);
            }
        });
        jButton_Paste.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (jButton_Paste.isEnabled()) jButton_Paste.setBorderPainted(false);
            }
        });
        jButton_Paste.setMaximumSize(new Dimension(22, 22));
        jButton_Paste.setMinimumSize(new Dimension(22, 22));
        jButton_Paste.setPreferredSize(new Dimension(22, 22));
        jButton_Paste.setToolTipText("Paste");
        jButton_Paste.setMargin(new Insets(2, 2, 2, 2));
        jButton_Sharp.setMaximumSize(new Dimension(22, 22));
        jButton_Sharp.setMinimumSize(new Dimension(22, 22));
        jButton_Sharp.setPreferredSize(new Dimension(22, 22));
        jButton_Sharp.setToolTipText("Sharpen");
        jButton_Sharp.setBorder(null);
        jButton_Sharp.setBorderPainted(false);
        jButton_Sharp.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (jButton_Sharp.isEnabled()) jButton_Sharp.setBorderPainted(true);
            }
        });
        jButton_Sharp.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (jButton_Sharp.isEnabled()) jButton_Sharp.setBorderPainted(false);
            }
        });
        jButton_Sharp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_Sharp_actionPerformed(e);
            }
        });
        jButton_AddImageLayer.setMaximumSize(new Dimension(22, 22));
        jButton_AddImageLayer.setMinimumSize(new Dimension(22, 22));
        jButton_AddImageLayer.setPreferredSize(new Dimension(22, 22));
        jButton_AddImageLayer.setToolTipText("Import Image");
        jButton_AddImageLayer.setActionCommand("op");
        jButton_AddImageLayer.setMargin(new Insets(2, 2, 2, 2));
        jButton_AddImageLayer.setMnemonic('0');
        jButton_AddImageLayer.setBorder(null);
        jButton_AddImageLayer.setBorderPainted(false);
        jButton_AddImageLayer.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                jButton_AddImageLayer.setBorderPainted(true);
            }
        });
        jButton_AddImageLayer.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                jButton_AddImageLayer.setBorderPainted(false);
            }
        });
        jButton_AddImageLayer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_AddImageLayer_actionPerformed(e);
            }
        });
        jButton_New.setBorder(BorderFactory.createRaisedBevelBorder());
        jButton_New.setMaximumSize(new Dimension(22, 22));
        jButton_New.setMinimumSize(new Dimension(22, 22));
        jButton_New.setPreferredSize(new Dimension(22, 22));

        jButton_New.setToolTipText("New Image");
        jButton_New.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton_New.setMargin(new Insets(2, 2, 2, 2));
        jButton_New.setRolloverEnabled(true);
        jButton_New.setBorder(null);
        jButton_New.setBorderPainted(false);
        jButton_New.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                jButton_New.setBorderPainted(true);
            }
        });
        jButton_New.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                jButton_New.setBorderPainted(false);
            }
        });
        jButton_New.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_New_actionPerformed(e);
            }
        });
        jButton_Copy.setMaximumSize(new Dimension(22, 22));
        jButton_Copy.setMinimumSize(new Dimension(22, 22));
        jButton_Copy.setPreferredSize(new Dimension(22, 22));
        jButton_Copy.setToolTipText("Copy");
        jButton_Copy.setMargin(new Insets(2, 2, 2, 2));
        jButton_Copy.setBorder(null);
        jButton_Copy.setBorderPainted(false);
        jButton_Copy.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (jButton_Copy.isEnabled()) jButton_Copy.setBorderPainted(true);
            }
        });
        jButton_Copy.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (jButton_Copy.isEnabled()) jButton_Copy.setBorderPainted(false);
            }
        });
        jButton_Copy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_Copy_actionPerformed(e);
            }
        });
        jButton_Help.setBorder(BorderFactory.createRaisedBevelBorder());
        jButton_Help.setMaximumSize(new Dimension(22, 22));
        jButton_Help.setMinimumSize(new Dimension(22, 22));
        jButton_Help.setPreferredSize(new Dimension(22, 22));
        jButton_Help.setToolTipText("Help");
        jButton_Help.setText("");
        jButton_Help.setBorder(null);
        jButton_Help.setBorderPainted(false);
        jButton_Help.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                jButton_Help.setBorderPainted(true);
            }
        });
        jButton_Help.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                jButton_Help.setBorderPainted(false);
            }
        });
        jButton_Help.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_Help_actionPerformed(e);
            }
        });

        jButton_Blur.setMaximumSize(new Dimension(22, 22));
        jButton_Blur.setMinimumSize(new Dimension(22, 22));
        jButton_Blur.setPreferredSize(new Dimension(22, 22));
        jButton_Blur.setToolTipText("Blur");
        jButton_Blur.setBorder(null);
        jButton_Blur.setBorderPainted(false);
        jButton_Blur.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (jButton_Blur.isEnabled()) jButton_Blur.setBorderPainted(true);
            }
        });
        jButton_Blur.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (jButton_Blur.isEnabled()) jButton_Blur.setBorderPainted(false);
            }
        });
        jButton_Blur.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_Blur_actionPerformed(e);
            }
        });
        jToggleButton_AddTextLayer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jToggleButton_AddTextLayer_actionPerformed(e);
            }
        });
        jToggleButton_AddTextLayer.setBorder(null);
        jToggleButton_AddTextLayer.setBorderPainted(false);
        jToggleButton_AddTextLayer.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (!jToggleButton_AddTextLayer.isSelected() && jToggleButton_AddTextLayer.isEnabled()) jToggleButton_AddTextLayer.setBorderPainted(true);
            }
        });
        jToggleButton_AddTextLayer.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (!jToggleButton_AddTextLayer.isSelected() && jToggleButton_AddTextLayer.isEnabled()) jToggleButton_AddTextLayer.setBorderPainted(false);
            }
        });
        jToggleButton_AddTextLayer.setMnemonic('0');
        jToggleButton_AddTextLayer.setMargin(new Insets(2, 2, 2, 2));
        jToggleButton_AddTextLayer.setToolTipText("Text Tool");
        jToggleButton_AddTextLayer.setPreferredSize(new Dimension(22, 22));
        jToggleButton_AddTextLayer.setMinimumSize(new Dimension(22, 22));
        jToggleButton_AddTextLayer.setMaximumSize(new Dimension(22, 22));
        jButton_PerformCrop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_PerformCrop_actionPerformed(e);
            }
        });
        jButton_PerformCrop.setBorder(null);
        jButton_PerformCrop.setBorderPainted(false);
        jButton_PerformCrop.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (jButton_PerformCrop.isEnabled()) jButton_PerformCrop.setBorderPainted(true);
            }
        });
        jButton_PerformCrop.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (jButton_PerformCrop.isEnabled()) jButton_PerformCrop.setBorderPainted(false);
            }
        });
        // Starts disabled. Because of the enabled guard, hovering shows no border until it is
        // enabled.
        jButton_PerformCrop.setEnabled(false);
        jButton_PerformCrop.setMaximumSize(new Dimension(22, 22));
        jButton_PerformCrop.setMinimumSize(new Dimension(22, 22));
        jButton_PerformCrop.setPreferredSize(new Dimension(22, 22));
        jButton_PerformCrop.setToolTipText("Crop Selection");
        jButton_PerformCrop.setMargin(new Insets(2, 2, 2, 2));
        jComboBox_Zoom.setMaximumSize(new Dimension(90, 21));
        jComboBox_Zoom.setMinimumSize(new Dimension(90, 21));
        jComboBox_Zoom.setPreferredSize(new Dimension(90, 21));
        // 9 equals the number of zoom entries, so the popup lists them all without a scrollbar.
        jComboBox_Zoom.setMaximumRowCount(9);
        jComboBox_Zoom.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jComboBox_Zoom_actionPerformed(e);
            }
        });
        // The zoom listener is already registered, so this selection runs
        // jComboBox_Zoom_actionPerformed during init. Index 3 is "100 %" in the item array.
        jComboBox_Zoom.setSelectedIndex(3);
        jComboBox_Zoom.setBounds(new Rectangle(58, 5, 100, 21));
        jButton_ResizeCanvas.setMaximumSize(new Dimension(22, 22));
        jButton_ResizeCanvas.setMinimumSize(new Dimension(22, 22));
        jButton_ResizeCanvas.setPreferredSize(new Dimension(22, 22));
        jButton_ResizeCanvas.setToolTipText("Canvas Properties");
        jButton_ResizeCanvas.setMargin(new Insets(2, 2, 2, 2));
        jButton_ResizeCanvas.setRolloverEnabled(true);
        jButton_ResizeCanvas.setBorder(null);
        jButton_ResizeCanvas.setBorderPainted(false);
        jButton_ResizeCanvas.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (jButton_ResizeCanvas.isEnabled()) jButton_ResizeCanvas.setBorderPainted(true);
            }
        });
        jButton_ResizeCanvas.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (jButton_ResizeCanvas.isEnabled()) jButton_ResizeCanvas.setBorderPainted(false);
            }
        });
        jButton_ResizeCanvas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_ResizeCanvas_actionPerformed(e);
            }
        });
        jButton_FitCanvas.setMaximumSize(new Dimension(22, 22));
        jButton_FitCanvas.setMinimumSize(new Dimension(22, 22));
        jButton_FitCanvas.setPreferredSize(new Dimension(22, 22));
        jButton_FitCanvas.setToolTipText("Fit canvas To Layers");
        jButton_FitCanvas.setMargin(new Insets(2, 2, 2, 2));
        jButton_FitCanvas.setRolloverEnabled(true);
        jButton_FitCanvas.setBorder(null);
        jButton_FitCanvas.setBorderPainted(false);
        jButton_FitCanvas.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (jButton_FitCanvas.isEnabled()) jButton_FitCanvas.setBorderPainted(true);
            }
        });
        jButton_FitCanvas.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (jButton_FitCanvas.isEnabled()) jButton_FitCanvas.setBorderPainted(false);
            }
        });
        jButton_FitCanvas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_FitCanvas_actionPerformed(e);
            }
        });
        jButton_Undo.setMaximumSize(new Dimension(22, 22));
        jButton_Undo.setMinimumSize(new Dimension(22, 22));
        jButton_Undo.setPreferredSize(new Dimension(22, 22));
        jButton_Undo.setToolTipText("Undo");
        jButton_Undo.setMargin(new Insets(2, 2, 2, 2));
        jButton_Undo.setBorder(null);
        jButton_Undo.setBorderPainted(false);
        jButton_Undo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (jButton_Undo.isEnabled()) jButton_Undo.setBorderPainted(true);
            }
        });
        jButton_Undo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (jButton_Undo.isEnabled()) jButton_Undo.setBorderPainted(false);
            }
        });
        jButton_Undo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_Undo_actionPerformed(e);
            }
        });
        jPanel_ToolBar.setLayout(flowLayout2);
        // BorderLayout.NORTH gives the toolbar panel its preferred height of 150, which leaves
        // room for the FlowLayout to wrap toolbars onto several rows.
        jPanel_ToolBar.setMinimumSize(new Dimension(980, 32));
        jPanel_ToolBar.setPreferredSize(new Dimension(748, 150));
        // Marks the panel as not meant to take focus from mouse clicks. Its key listener receives
        // events only while the panel owns keyboard focus.
        jPanel_ToolBar.setRequestFocusEnabled(false);
        jPanel_ToolBar.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                jPanel_ToolBar_componentResized(e);
            }
        });
        jPanel_ToolBar.addMouseListener(new ToolBarPanelMouseHandler());
        jComboBox_FontSize.setMaximumSize(new Dimension(50, 21));
        jComboBox_FontSize.setMinimumSize(new Dimension(50, 21));
        jComboBox_FontSize.setPreferredSize(new Dimension(40, 21));
        jComboBox_FontSize.setToolTipText("Font Size");
        // Editable, so a typed size is delivered through the same action listener as a picked one.
        jComboBox_FontSize.setEditable(true);
        jComboBox_FontSize.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jComboBox_FontSize_actionPerformed(e);
            }
        });
        jComboBox_FontNames.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jComboBox_FontNames_actionPerformed(e);
            }
        });
        jToggleButton_Bold.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        jToggleButton_Bold.setMaximumSize(new Dimension(22, 22));
        jToggleButton_Bold.setMinimumSize(new Dimension(22, 22));
        jToggleButton_Bold.setPreferredSize(new Dimension(22, 22));
        jToggleButton_Bold.setToolTipText("Bold");
        jToggleButton_Bold.setMargin(new Insets(2, 2, 2, 2));
        jToggleButton_Bold.setRolloverEnabled(true);
        jToggleButton_Bold.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jToggleButton_Bold_actionPerformed(e);
            }
        });
        jToggleButton_Italic.setFont(new java.awt.Font("Dialog", Font.ITALIC, 12));
        jToggleButton_Italic.setMaximumSize(new Dimension(22, 22));
        jToggleButton_Italic.setMinimumSize(new Dimension(22, 22));
        jToggleButton_Italic.setPreferredSize(new Dimension(22, 22));
        jToggleButton_Italic.setToolTipText("Italic");
        jToggleButton_Italic.setMargin(new Insets(2, 2, 2, 2));
        jToggleButton_Italic.setRolloverEnabled(true);
        jToggleButton_Italic.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jToggleButton_Italic_actionPerformed(e);
            }
        });
        jComboBox_FontNames.setMaximumSize(new Dimension(125, 21));
        jComboBox_FontNames.setToolTipText("Font Face");
        // FlowLayout reads these settings at layout time, so setting them after setLayout still
        // takes effect. Toolbars are packed to the left with no gaps.
        flowLayout2.setAlignment(FlowLayout.LEFT);
        flowLayout2.setHgap(0);
        flowLayout2.setVgap(0);
        jToggleButton_ManualSelection.setMaximumSize(new Dimension(22, 22));
        jToggleButton_ManualSelection.setMinimumSize(new Dimension(22, 22));
        jToggleButton_ManualSelection.setPreferredSize(new Dimension(22, 22));
        jToggleButton_ManualSelection.setToolTipText("Lasso Selection");
        jToggleButton_ManualSelection.setMargin(new Insets(2, 2, 2, 2));
        jToggleButton_ManualSelection.setBorder(null);
        jToggleButton_ManualSelection.setBorderPainted(false);
        jToggleButton_ManualSelection.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (!jToggleButton_ManualSelection.isSelected() && jToggleButton_ManualSelection.isEnabled()) jToggleButton_ManualSelection.setBorderPainted(true);
            }
        });
        jToggleButton_ManualSelection.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (!jToggleButton_ManualSelection.isSelected() && jToggleButton_ManualSelection.isEnabled()) jToggleButton_ManualSelection.setBorderPainted(false);
            }
        });
        jToggleButton_ManualSelection.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jToggleButton_ManualSelection_actionPerformed(e);
            }
        });
        jToggleButton_ColorSelection.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jToggleButton_ColorSelection_actionPerformed(e);
            }
        });
        jToggleButton_ColorSelection.setBorder(null);
        jToggleButton_ColorSelection.setBorderPainted(false);
        jToggleButton_ColorSelection.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (!jToggleButton_ColorSelection.isSelected() && jToggleButton_ColorSelection.isEnabled()) jToggleButton_ColorSelection.setBorderPainted(true);
            }
        });
        jToggleButton_ColorSelection.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (!jToggleButton_ColorSelection.isSelected() && jToggleButton_ColorSelection.isEnabled()) jToggleButton_ColorSelection.setBorderPainted(false);
            }
        });
        jToggleButton_ColorSelection.setMaximumSize(new Dimension(22, 22));
        jToggleButton_ColorSelection.setMinimumSize(new Dimension(22, 22));
        jToggleButton_ColorSelection.setPreferredSize(new Dimension(22, 22));
        jToggleButton_ColorSelection.setToolTipText("Magic Wand Tool");
        jToggleButton_ColorSelection.setMargin(new Insets(2, 2, 2, 2));
        jToggleButton_toFrame.setMaximumSize(new Dimension(22, 22));
        jToggleButton_toFrame.setMinimumSize(new Dimension(22, 22));
        jToggleButton_toFrame.setPreferredSize(new Dimension(22, 22));
        jToggleButton_toFrame.setToolTipText("Switch To Window Mode");
        jToggleButton_toFrame.setMargin(new Insets(2, 2, 2, 2));
        jToggleButton_toFrame.setBorder(null);
        jToggleButton_toFrame.setBorderPainted(false);
        jToggleButton_toFrame.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                jToggleButton_toFrame.setBorderPainted(true);
            }
        });
        jToggleButton_toFrame.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                jToggleButton_toFrame.setBorderPainted(false);
            }
        });
        jToggleButton_toFrame.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jToggleButton_toFrame_actionPerformed(e);
            }
        });
        jButton_DeleteLayer.setBorder(null);
        jButton_DeleteLayer.setBorderPainted(false);
        jButton_DeleteLayer.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (jButton_DeleteLayer.isEnabled()) jButton_DeleteLayer.setBorderPainted(true);
            }
        });
        jButton_DeleteLayer.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (jButton_DeleteLayer.isEnabled()) jButton_DeleteLayer.setBorderPainted(false);
            }
        });
        jButton_DeleteLayer.setMaximumSize(new Dimension(22, 22));
        jButton_DeleteLayer.setMinimumSize(new Dimension(22, 22));
        jButton_DeleteLayer.setPreferredSize(new Dimension(22, 22));
        jButton_DeleteLayer.setToolTipText("Delete Layer");
        jButton_DeleteLayer.setMargin(new Insets(2, 2, 2, 2));
        jButton_DeleteLayer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_DeleteLayer_actionPerformed(e);
            }
        });
        jLabel1.setText("Zoom:");
        jLabel1.setBounds(new Rectangle(4, 7, 50, 17));
        jButton_setTextColor.setMaximumSize(new Dimension(22, 22));
        jButton_setTextColor.setMinimumSize(new Dimension(22, 22));
        jButton_setTextColor.setPreferredSize(new Dimension(22, 22));
        jButton_setTextColor.setToolTipText("Font Color");
        jButton_setTextColor.setMargin(new Insets(2, 2, 2, 2));
        jButton_setTextColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_setTextColor_actionPerformed(e);
            }
        });
        jPanel_TextColor.setMaximumSize(new Dimension(22, 22));
        jPanel_TextColor.setMinimumSize(new Dimension(22, 22));
        jPanel_TextColor.setPreferredSize(new Dimension(22, 22));
        jToggleButton_Underline.setMaximumSize(new Dimension(22, 22));
        jToggleButton_Underline.setMinimumSize(new Dimension(22, 22));
        jToggleButton_Underline.setPreferredSize(new Dimension(22, 22));
        jToggleButton_Underline.setToolTipText("Underline");
        jToggleButton_Underline.setActionCommand("");
        jToggleButton_Underline.setMargin(new Insets(2, 2, 2, 2));
        jToggleButton_Underline.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jToggleButton_Underline_actionPerformed(e);
            }
        });
        jToggleButton_AlignmentCenter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jToggleButton_AlignmentCenter_actionPerformed(e);
            }
        });
        jToggleButton_AlignmentCenter.setMargin(new Insets(2, 2, 2, 2));
        jToggleButton_AlignmentCenter.setToolTipText("Allign Center");
        jToggleButton_AlignmentCenter.setPreferredSize(new Dimension(22, 22));
        jToggleButton_AlignmentCenter.setMinimumSize(new Dimension(22, 22));
        jToggleButton_AlignmentCenter.setMaximumSize(new Dimension(22, 22));
        jToggleButton_AlignmentRight.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jToggleButton_AlignmentRight_actionPerformed(e);
            }
        });
        jToggleButton_AlignmentRight.setMargin(new Insets(2, 2, 2, 2));
        jToggleButton_AlignmentRight.setToolTipText("Allign Right");
        jToggleButton_AlignmentRight.setPreferredSize(new Dimension(22, 22));
        jToggleButton_AlignmentRight.setMinimumSize(new Dimension(22, 22));
        jToggleButton_AlignmentRight.setMaximumSize(new Dimension(22, 22));
        jToggleButton_AlignmentLeft.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jToggleButton_AlignmentLeft_actionPerformed(e);
            }
        });
        jToggleButton_AlignmentLeft.setMargin(new Insets(2, 2, 2, 2));
        jToggleButton_AlignmentLeft.setToolTipText("Align Left");
        jToggleButton_AlignmentLeft.setPreferredSize(new Dimension(22, 22));
        jToggleButton_AlignmentLeft.setMinimumSize(new Dimension(22, 22));
        jToggleButton_AlignmentLeft.setMaximumSize(new Dimension(22, 22));
        jButton_MirrorLeftRight.setMaximumSize(new Dimension(22, 22));
        jButton_MirrorLeftRight.setMinimumSize(new Dimension(22, 22));
        jButton_MirrorLeftRight.setPreferredSize(new Dimension(22, 22));
        jButton_MirrorLeftRight.setToolTipText("Flip Horizontal");
        jButton_MirrorLeftRight.setMargin(new Insets(2, 2, 2, 2));
        jButton_MirrorLeftRight.setBorder(null);
        jButton_MirrorLeftRight.setBorderPainted(false);
        jButton_MirrorLeftRight.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (jButton_MirrorLeftRight.isEnabled()) jButton_MirrorLeftRight.setBorderPainted(true);
            }
        });
        jButton_MirrorLeftRight.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (jButton_MirrorLeftRight.isEnabled()) jButton_MirrorLeftRight.setBorderPainted(false);
            }
        });
        jButton_MirrorLeftRight.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_MirrorLeftRight_actionPerformed(e);
            }
        });
        jButton_MirrorTopBottom.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_MirrorTopBottom_actionPerformed(e);
            }
        });
        jButton_MirrorTopBottom.setBorder(null);
        jButton_MirrorTopBottom.setBorderPainted(false);
        jButton_MirrorTopBottom.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (jButton_MirrorTopBottom.isEnabled()) jButton_MirrorTopBottom.setBorderPainted(true);
            }
        });
        jButton_MirrorTopBottom.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (jButton_MirrorTopBottom.isEnabled()) jButton_MirrorTopBottom.setBorderPainted(false);
            }
        });
        jButton_MirrorTopBottom.setMaximumSize(new Dimension(22, 22));
        jButton_MirrorTopBottom.setMinimumSize(new Dimension(22, 22));
        jButton_MirrorTopBottom.setPreferredSize(new Dimension(22, 22));
        jButton_MirrorTopBottom.setToolTipText("Flip Vertical");
        jButton_MirrorTopBottom.setMargin(new Insets(2, 2, 2, 2));
        jButton_GrayScale.setMaximumSize(new Dimension(22, 22));
        jButton_GrayScale.setMinimumSize(new Dimension(22, 22));
        jButton_GrayScale.setPreferredSize(new Dimension(22, 22));
        jButton_GrayScale.setToolTipText("Grayscale");
        jButton_GrayScale.setMargin(new Insets(2, 2, 2, 2));
        jButton_GrayScale.setBorder(null);
        jButton_GrayScale.setBorderPainted(false);
        jButton_GrayScale.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (jButton_GrayScale.isEnabled()) jButton_GrayScale.setBorderPainted(true);
            }
        });
        jButton_GrayScale.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (jButton_GrayScale.isEnabled()) jButton_GrayScale.setBorderPainted(false);
            }
        });
        jButton_GrayScale.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_GrayScale_actionPerformed(e);
            }
        });
        jToggleButton_Paintbrush.setMaximumSize(new Dimension(22, 22));
        jToggleButton_Paintbrush.setMinimumSize(new Dimension(22, 22));
        jToggleButton_Paintbrush.setToolTipText("Paintbrush");
        jToggleButton_Paintbrush.setMargin(new Insets(2, 2, 2, 2));
        jToggleButton_Paintbrush.setBorder(null);
        jToggleButton_Paintbrush.setBorderPainted(false);
        jToggleButton_Paintbrush.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (!jToggleButton_Paintbrush.isSelected() && jToggleButton_Paintbrush.isEnabled()) jToggleButton_Paintbrush.setBorderPainted(true);
            }
        });
        jToggleButton_Paintbrush.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (!jToggleButton_Paintbrush.isSelected() && jToggleButton_Paintbrush.isEnabled()) jToggleButton_Paintbrush.setBorderPainted(false);
            }
        });
        jToggleButton_Paintbrush.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jToggleButton_Paintbrush_actionPerformed(e);
            }
        });
        jTextField_BrushSize.setMaximumSize(new Dimension(50, 21));
        jTextField_BrushSize.setMinimumSize(new Dimension(50, 21));
        jTextField_BrushSize.setPreferredSize(new Dimension(30, 21));
        jTextField_BrushSize.setToolTipText("Stroke Size");
        jTextField_BrushSize.setText("10");
        // setText on a text field fires removeUpdate and then insertUpdate, so the sync runs twice
        // per replacement. The first run sees an empty field. Any exception from reading or
        // applying the value is swallowed, and the slider then keeps its last value.
        jTextField_BrushSize.getDocument().addDocumentListener(new DocumentListener()  {
            // guards against re-entrant updates while the slider is being synced
            boolean run = false;
            // Copies the text field's number into the slider. The run flag keeps a slider-to-text
            // update from looping back here.
            private void jSlider_BrushSizeUpdate() {
                if (!run) {
                    run = true;
                    try {
                        // JSlider.setValue clamps into the slider's range. Once the range is 1..99
                        // below, typing 0 gives 1 and typing 150 gives 99.
                        jSlider_BrushSize.setValue(jTextField_BrushSize.getIntValue());
                    }
                    catch (Exception ignored) {}
                    run = false;
                }
            }

            public void insertUpdate(DocumentEvent e) {
                jSlider_BrushSizeUpdate();
            }

            public void removeUpdate(DocumentEvent e) {
                jSlider_BrushSizeUpdate();
            }

            public void changedUpdate(DocumentEvent e) {
                jSlider_BrushSizeUpdate();
            }
        });
        jTextField_BrushSize.setCharNumber(2);
        jTextField_BrushSize.addActionListener(new Main_Panel_jTextField_BrushSize_actionAdapter(this));
        // The slider's own change listener is registered only further down, so this initial sync
        // of 10 does not reach jSlider_BrushSize_stateChanged. The earlier setText("10") ran
        // before the document listener existed and synced nothing.
        jTextField_BrushSize.setIntValue(10);
        jToggleButton_Eraser.setMaximumSize(new Dimension(22, 22));
        jToggleButton_Eraser.setMinimumSize(new Dimension(22, 22));
        jToggleButton_Eraser.setToolTipText("Eraser");
        jToggleButton_Eraser.setMargin(new Insets(2, 2, 2, 2));
        jToggleButton_Eraser.setBorder(null);
        jToggleButton_Eraser.setBorderPainted(false);
        jToggleButton_Eraser.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (!jToggleButton_Eraser.isSelected() && jToggleButton_Eraser.isEnabled()) jToggleButton_Eraser.setBorderPainted(true);
            }
        });
        jToggleButton_Eraser.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (!jToggleButton_Eraser.isSelected() && jToggleButton_Eraser.isEnabled()) jToggleButton_Eraser.setBorderPainted(false);
            }
        });
        jToggleButton_Eraser.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jToggleButton_Eraser_actionPerformed(e);
            }
        });
        // Maximum is set before minimum. The current value is clamped into the model's range after
        // each call, so it ends up within 1..99.
        jSlider_BrushSize.setMaximum(99);
        jSlider_BrushSize.setMinimum(1);
        jSlider_BrushSize.setMaximumSize(new Dimension(150, 24));
        jSlider_BrushSize.setMinimumSize(new Dimension(150, 24));
        jSlider_BrushSize.setPreferredSize(new Dimension(100, 24));
        jSlider_BrushSize.setToolTipText("Stroke Size");
        jSlider_BrushSize.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                jSlider_BrushSize_stateChanged(e);
            }
        });
        jComboBox_BrushMode.setMaximumSize(new Dimension(80, 21));
        jComboBox_BrushMode.setMinimumSize(new Dimension(80, 21));
        jComboBox_BrushMode.setPreferredSize(new Dimension(40, 21));
        jComboBox_BrushMode.setToolTipText("Stroke Shape");
        jComboBox_BrushMode.addActionListener(new Main_Panel_jComboBox_BrushMode_actionAdapter(this));
        jPanel_BrushColor.setPreferredSize(new Dimension(22, 22));
        jPanel_BrushColor.setMinimumSize(new Dimension(22, 22));
        jPanel_BrushColor.setMaximumSize(new Dimension(22, 22));
        jButton_setBrushColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_setBrushColor_actionPerformed(e);
            }
        });
        jButton_setBrushColor.setMargin(new Insets(2, 2, 2, 2));
        jButton_setBrushColor.setToolTipText("Stroke Color");
        jButton_setBrushColor.setPreferredSize(new Dimension(22, 22));
        jButton_setBrushColor.setMinimumSize(new Dimension(22, 22));
        jButton_setBrushColor.setMaximumSize(new Dimension(22, 22));
        jButton_setTransparency.setMaximumSize(new Dimension(22, 22));
        jButton_setTransparency.setMinimumSize(new Dimension(22, 22));
        jButton_setTransparency.setToolTipText("Transparency");
        jButton_setTransparency.setMargin(new Insets(2, 2, 2, 2));
        jButton_setTransparency.setBorder(null);
        jButton_setTransparency.setBorderPainted(false);
        jButton_setTransparency.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (jButton_setTransparency.isEnabled()) jButton_setTransparency.setBorderPainted(true);
            }
        });
        jButton_setTransparency.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (jButton_setTransparency.isEnabled()) jButton_setTransparency.setBorderPainted(false);
            }
        });
        jButton_setTransparency.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_setTransparency_actionPerformed(e);
            }
        });
        jToggleButton_Line.setMaximumSize(new Dimension(22, 22));
        jToggleButton_Line.setMinimumSize(new Dimension(22, 22));
        jToggleButton_Line.setToolTipText("Line");
        jToggleButton_Line.setMargin(new Insets(2, 2, 2, 2));
        jToggleButton_Line.setBorder(null);
        jToggleButton_Line.setBorderPainted(false);
        jToggleButton_Line.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (!jToggleButton_Line.isSelected() && jToggleButton_Line.isEnabled()) jToggleButton_Line.setBorderPainted(true);
            }
        });
        jToggleButton_Line.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (!jToggleButton_Line.isSelected() && jToggleButton_Line.isEnabled()) jToggleButton_Line.setBorderPainted(false);
            }
        });
        jToggleButton_Line.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jToggleButton_Line_actionPerformed(e);
            }
        });
        jToggleButton_Rectangle.setMaximumSize(new Dimension(22, 22));
        jToggleButton_Rectangle.setMinimumSize(new Dimension(22, 22));
        jToggleButton_Rectangle.setToolTipText("Rectangle");
        jToggleButton_Rectangle.setMargin(new Insets(2, 2, 2, 2));
        jToggleButton_Rectangle.setBorder(null);
        jToggleButton_Rectangle.setBorderPainted(false);
        jToggleButton_Rectangle.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (!jToggleButton_Rectangle.isSelected() && jToggleButton_Rectangle.isEnabled()) jToggleButton_Rectangle.setBorderPainted(true);
            }
        });
        jToggleButton_Rectangle.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (!jToggleButton_Rectangle.isSelected() && jToggleButton_Rectangle.isEnabled()) jToggleButton_Rectangle.setBorderPainted(false);
            }
        });
        jToggleButton_Rectangle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jToggleButton_Rectangle_actionPerformed(e);
            }
        });
        jToggleButton_Ellipse.setMaximumSize(new Dimension(22, 22));
        jToggleButton_Ellipse.setMinimumSize(new Dimension(22, 22));
        jToggleButton_Ellipse.setToolTipText("Ellipse");
        jToggleButton_Ellipse.setMargin(new Insets(2, 2, 2, 2));
        jToggleButton_Ellipse.setBorder(null);
        jToggleButton_Ellipse.setBorderPainted(false);
        jToggleButton_Ellipse.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (!jToggleButton_Ellipse.isSelected() && jToggleButton_Ellipse.isEnabled()) jToggleButton_Ellipse.setBorderPainted(true);
            }
        });
        jToggleButton_Ellipse.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (!jToggleButton_Ellipse.isSelected() && jToggleButton_Ellipse.isEnabled()) jToggleButton_Ellipse.setBorderPainted(false);
            }
        });
        jToggleButton_Ellipse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jToggleButton_Ellipse_actionPerformed(e);
            }
        });
        jButton_Rasterize.setMaximumSize(new Dimension(22, 22));
        jButton_Rasterize.setMinimumSize(new Dimension(22, 22));
        jButton_Rasterize.setPreferredSize(new Dimension(22, 22));
        jButton_Rasterize.setToolTipText("Rasterize");
        jButton_Rasterize.setMargin(new Insets(2, 2, 2, 2));
        jButton_Rasterize.setBorder(null);
        jButton_Rasterize.setBorderPainted(false);
        jButton_Rasterize.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (jButton_Rasterize.isEnabled()) jButton_Rasterize.setBorderPainted(true);
            }
        });
        jButton_Rasterize.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                if (jButton_Rasterize.isEnabled()) jButton_Rasterize.setBorderPainted(false);
            }
        });
        jButton_Rasterize.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_Rasterize_actionPerformed(e);
            }
        });
        // Starts disabled and stays so until enabled elsewhere.
        jButton_setFillColor.setEnabled(false);
        jButton_setFillColor.setMaximumSize(new Dimension(22, 22));
        jButton_setFillColor.setMinimumSize(new Dimension(22, 22));
        jButton_setFillColor.setPreferredSize(new Dimension(22, 22));
        jButton_setFillColor.setToolTipText("Shape Fill Color");
        jButton_setFillColor.setMargin(new Insets(2, 2, 2, 2));
        jButton_setFillColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_setFillColor_actionPerformed(e);
            }
        });
        ShadowCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ShadowCheckBox_actionPerformed(e);
            }
        });
        jPanel_FillColor.setMaximumSize(new Dimension(22, 22));
        jPanel_FillColor.setMinimumSize(new Dimension(22, 22));
        jPanel_FillColor.setPreferredSize(new Dimension(22, 22));
        jPanel_FillColor.setToolTipText("Fill Color");
        jButton_setLineColor.setMaximumSize(new Dimension(22, 22));
        jButton_setLineColor.setMinimumSize(new Dimension(22, 22));
        jButton_setLineColor.setPreferredSize(new Dimension(22, 22));
        jButton_setLineColor.setToolTipText("Shape Line Color");
        jButton_setLineColor.setMargin(new Insets(2, 2, 2, 2));
        jButton_setLineColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_setLineColor_actionPerformed(e);
            }
        });
        jPanel_LineColor.setMaximumSize(new Dimension(22, 22));
        jPanel_LineColor.setMinimumSize(new Dimension(22, 22));
        jPanel_LineColor.setPreferredSize(new Dimension(22, 22));
        jPanel_LineColor.setToolTipText("Line color");
        jLabel2.setText("Line width:");
        jTextField_LineWidth.setMaximumSize(new Dimension(50, 21));
        jTextField_LineWidth.setMinimumSize(new Dimension(50, 21));
        jTextField_LineWidth.setPreferredSize(new Dimension(30, 21));
        jTextField_LineWidth.setToolTipText("Shape Line Width");
        // ChangeShapeParam runs on every edit, twice per setText, with an empty field in between.
        // This listener is registered before setIntValue(1) below. The corner-radius listener is
        // registered after its setIntValue(0). The order decides which initial value reaches
        // ChangeShapeParam during init.
        jTextField_LineWidth.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                ChangeShapeParam();
            }
            public void removeUpdate(DocumentEvent e) {
                ChangeShapeParam();
            }
            public void changedUpdate(DocumentEvent e) {
                ChangeShapeParam();
            }
        });
        jTextField_LineWidth.setCharNumber(2);
        jTextField_LineWidth.setIntValue(1);
        jLabel3.setText(" Corner Radius:");
        jTextField_CornerRadius.setCharNumber(2);
        jTextField_CornerRadius.setIntValue(0);
        jTextField_CornerRadius.setPreferredSize(new Dimension(30, 21));
        jTextField_CornerRadius.setToolTipText("Shape Corner Radius");
        jTextField_CornerRadius.setMinimumSize(new Dimension(50, 21));
        jTextField_CornerRadius.setMaximumSize(new Dimension(50, 21));
        // Registered after setIntValue(0) above, unlike the line-width listener.
        jTextField_CornerRadius.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                ChangeShapeParam();
            }
            public void removeUpdate(DocumentEvent e) {
                ChangeShapeParam();
            }
            public void changedUpdate(DocumentEvent e) {
                ChangeShapeParam();
            }
        });
        jComboBox_DashType.setMaximumSize(new Dimension(80, 21));
        jComboBox_DashType.setMinimumSize(new Dimension(80, 21));
        jComboBox_DashType.setPreferredSize(new Dimension(40, 21));
        jComboBox_DashType.setToolTipText("Shape Line Style");
        // Each row of the line-style popup is drawn by this renderer at 125x21, independent of the
        // 40 to 80 pixel width of the combo box.
        ComboBox_DashType_Renderer renderer = new ComboBox_DashType_Renderer();
        renderer.setPreferredSize(new Dimension(125, 21));
        jComboBox_DashType.setRenderer(renderer);
        jComboBox_DashType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jComboBox_DashType_actionPerformed(e);
            }
        });
        // Four rows are visible in the line-style popup before it scrolls.
        jComboBox_DashType.setMaximumRowCount(4);
        jCheckBox_FillShape.setText("Fill shape");
        jCheckBox_FillShape.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBox_FillShape_actionPerformed(e);
            }
        });
        // setSelected does not fire an ActionEvent, so the anti-alias handler is not called for
        // this initial state.
        jCheckBox_Shape_AntiAliasing.setSelected(true);
        jCheckBox_Shape_AntiAliasing.setText("Anti-alias");
        jCheckBox_Shape_AntiAliasing.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBox_Shape_AntiAliasing_actionPerformed(e);
            }
        });
        jCheckBox_Text_AntiAliasing.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBox_Text_AntiAliasing_actionPerformed(e);
            }
        });
        jCheckBox_Text_AntiAliasing.setText("Anti-alias");
        // As with the shape checkbox, this setSelected does not invoke the listener registered
        // above.
        jCheckBox_Text_AntiAliasing.setSelected(true);
        this.add(jScrollPane_Image, BorderLayout.CENTER);
        this.add(jPanel_StatusBar, BorderLayout.SOUTH);
        jPanel_StatusBar.add(jComboBox_Zoom, null);
        jPanel_StatusBar.add(jLabel_ImageSize, null);
        jPanel_StatusBar.add(jLabel_MouseCoords, null);
        jPanel_StatusBar.add(jLabel1, null);
        jPanel_StatusBar.add(jLabelLicense, null);
        this.add(jPanel_ToolBar, BorderLayout.NORTH);
        jToolBar9.add(jButton_ResizeCanvas);
        jToolBar9.add(jButton_FitCanvas);
        jToolBar9.add(jButton_Undo);
        jToolBar9.add(jButton_Redo);
        // FlowLayout places children in the order they were added, so the order of these add calls
        // is the on-screen order of the toolbars.
        jPanel_ToolBar.add(jToolBar1);
        jPanel_ToolBar.add(jToolBar7);
        jToolBar1.add(jButton_License);
        jToolBar1.add(jButton_SaveImage, null);
        jToolBar1.add(jButton_New, null);
        jToolBar1.add(jButton_Open, null);
        jToolBar1.add(jButton_AddImageLayer, null);
        jToolBar7.add(jButton_Help);
        jToolBar7.add(jToggleButton_toFrame);
        jPanel_ToolBar.add(jToolBar9);
        jToolBar2.add(jToggleButton_ManualSelection, null);
        jToolBar2.add(jToggleButton_ColorSelection, null);
        jToolBar2.add(jToggleButton_Selection, null);
        jToolBar2.add(jButton_Copy, null);
        jToolBar2.add(jButton_Paste, null);
        jToolBar2.add(jButton_Cut, null);
        jPanel_ToolBar.add(jToolBar2, null);
        jPanel_ToolBar.add(jToolBar3, null);
        jToolBar4.add(jButton_ImageSize);
        jToolBar4.add(jButton_Rotate, null);
        jToolBar4.add(jToggleButton_AddTextLayer, null);
        jPanel_ToolBar.add(jToolBar4, null);
        jToolBar_TextParam1.add(jComboBox_FontNames, null);
        jToolBar_TextParam1.add(jComboBox_FontSize, null);
        jToolBar_TextParam1.add(jButton_setTextColor, null);
        jToolBar_TextParam1.add(jPanel_TextColor, null);
        jPanel_ToolBar.add(jToolBar5, null);
        jPanel_ToolBar.add(jToolBar6, null);
        jToolBar11.add(jToggleButton_Line, null);
        jToolBar11.add(jToggleButton_Rectangle, null);
        jToolBar11.add(jToggleButton_Ellipse, null);
        jPanel_ToolBar.add(jToolBar8, null);
        jPanel_ToolBar.add(jToolBar11, null);
        jToolBar3.add(jToggleButton_Crop, null);
        jToolBar3.add(jButton_PerformCrop, null);
        jToolBar6.add(jButton_BrightnessContrast, null);
        jToolBar6.add(jButton_Blur, null);
        jToolBar6.add(jButton_Sharp, null);
        jToolBar6.add(jButton_MirrorLeftRight, null);
        jToolBar6.add(jButton_MirrorTopBottom, null);
        jToolBar6.add(jButton_GrayScale, null);
        jToolBar6.add(jButton_setTransparency, null);
        jToolBar6.add(jButton_Rasterize, null);
        jToolBar5.add(jButton_Layers, null);
        jToolBar5.add(jButton_LayerDown, null);
        jToolBar5.add(jButton_LayerUp, null);
        jToolBar5.add(jButton_DeleteLayer, null);
        // Adding ImagePanel here removes it from any earlier parent.
        ImagePane.add(ImagePanel, null);
        // Preferred size follows the image size, for example 640x480 for a 640x480 image.
        ImagePanel.setPreferredSize(new Dimension(Layers.ImageWidth, Layers.GetImageHeight()));
        // JViewport holds a single view, so ImagePane becomes the scrolled component.
        jScrollPane_Image.getViewport().add(ImagePane, null);
        jToolBar_TextParam2.add(jToggleButton_AlignmentLeft, null);
        jToolBar_TextParam2.add(jToggleButton_AlignmentCenter, null);
        jToolBar_TextParam2.add(jToggleButton_AlignmentRight, null);
        jToolBar_TextParam2.add(jToggleButton_Bold, null);
        jToolBar_TextParam2.add(jToggleButton_Italic, null);
        jToolBar_TextParam2.add(jToggleButton_Underline, null);
        jToolBar_TextParam2.add(jCheckBox_Text_AntiAliasing, null);
        jToolBar_BrushParam.add(jButton_setBrushColor, null);
        jToolBar_BrushParam.add(jPanel_BrushColor, null);
        jToolBar_BrushParam.add(jComboBox_BrushMode, null);
        jToolBar_BrushParam.add(jTextField_BrushSize, null);
        jToolBar_BrushParam.add(jSlider_BrushSize, null);
        jToolBar_ShapeParam.add(jButton_setLineColor, null);
        jToolBar_ShapeParam.add(jPanel_LineColor, null);
        jToolBar_ShapeParam.add(jCheckBox_FillShape, null);
        jToolBar_ShapeParam.add(jButton_setFillColor, null);
        jToolBar_ShapeParam.add(jPanel_FillColor, null);
        jToolBar_ShapeParam.add(jLabel2, null);
        jToolBar_ShapeParam.add(jTextField_LineWidth, null);
        jToolBar_ShapeParam.add(jLabel3, null);
        jToolBar_ShapeParam.add(jTextField_CornerRadius, null);
        jToolBar_ShapeParam.add(jComboBox_DashType, null);
        jToolBar_ShapeParam.add(jCheckBox_Shape_AntiAliasing, null);
        jToolBar8.add(jToggleButton_Eraser, null);
        jToolBar8.add(jToggleButton_Paintbrush, null);
        jPanel_ToolBar.add(jToolBar_BrushParam, null);
        jPanel_ToolBar.add(jToolBar_ShapeParam, null);
        jPanel_ToolBar.add(jToolBar_TextParam1, null);
        jPanel_ToolBar.add(jToolBar_TextParam2, null);
        // Invisible children take no space in FlowLayout. The parameter toolbars stay out of the
        // row until something makes them visible.
        jToolBar_TextParam1.setVisible(false);
        jToolBar_TextParam2.setVisible(false);
        jToolBar_ShapeParam.setVisible(false);
        jToolBar_BrushParam.setVisible(false);
/**
 *
 * Shadow block
 *
 */
        jToolBar10.add(ShadowCheckBox, null);
        // Shadow offsets run from -600 to 600 in steps of 1 and start at 5.
        SpinnerNumberModel snmX = new SpinnerNumberModel(5,-600,600,1);
        SpinnerNumberModel snmY = new SpinnerNumberModel(5,-600,600,1);
        jToolBarShadowParam.add(jButton_setShadowColor);
        jToolBarShadowParam.add(new JLabel("  X "));
        displaceXShadow.setModel(snmX);
        ((JSpinner.DefaultEditor)displaceXShadow.getEditor()).getTextField().setColumns(2);
        jToolBarShadowParam.add(displaceXShadow, null);
        // Equals the model's initial value, so no change event fires. The spinner's listener is
        // registered only later.
        displaceXShadow.setValue(new Integer(5));
        jToolBarShadowParam.add(new JLabel("  Y  "));
        displaceYShadow.setModel(snmY);
        ((JSpinner.DefaultEditor)displaceYShadow.getEditor()).getTextField().setColumns(2);
        jToolBarShadowParam.add(displaceYShadow, null);
        jSliderTransparencyShadow.setBounds(new Rectangle(13,29,255,24));
        jSliderTransparencyShadow.setValue(255);
        jToolBarShadowParam.add(jSliderTransparencyShadow, null);
        // Registered after setValue(255), so initialisation does not call the handler. JSlider
        // fires stateChanged repeatedly while the knob is dragged, not only on release.
        jSliderTransparencyShadow.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e) {
                jSliderTransparencyShadow(e);
            }
        });
        jButton_setShadowColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_setShadowColor_actionPerformed(e);
            }
        });

        displaceXShadow.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e) {
                // Requires Layers.SelectedLayer to be a valid index into Layers.Layers at every
                // spinner change. When the selected layer has no shadow, the new value is not
                // stored, and the layer keeps its previous displacement.
                if (Layers.Layers[Layers.SelectedLayer].isShadow){
                    // SpinnerNumberModel built from int arguments yields Integer values, so this
                    // round trip through String gives back the same int, for example -12.
                    Layers.Layers[Layers.SelectedLayer].displaceXShadow = Integer.parseInt(String.valueOf(displaceXShadow.getValue()));
                    ImagePanel.repaint();
                }
            }
        });
        displaceYShadow.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e) {
                // Same rule as the X spinner: a valid selected layer is needed, and the value is
                // stored only while that layer has a shadow.
                if (Layers.Layers[Layers.SelectedLayer].isShadow){
                    Layers.Layers[Layers.SelectedLayer].displaceYShadow = Integer.parseInt(String.valueOf(displaceYShadow.getValue()));
                    ImagePanel.repaint();
                }
            }
        });

        // Both the shadow parameters and the toolbar holding the Shadow checkbox start hidden.
        jToolBar10.add(jToolBarShadowParam, null);
        jToolBarShadowParam.setVisible(false);
        jToolBar10.setVisible(false);
        // Added last, so when shown it follows every other toolbar.
        jPanel_ToolBar.add(jToolBar10, null);
/**
 *
 * Key handler for the tool bar panel
 *
 */
jPanel_ToolBar.addKeyListener(new KeyHandler());


/**
 *
 * Set action listener for layers
 * from Layers_Repository
 */
Layers.addChangeSelectedLayerActionListener(ChangeSelectedLayerActionListener);

        try
        {
            // UIManager.setLookAndFeel is global and affects every component created after this
            // call. Only UnsupportedLookAndFeelException is caught. The other checked exceptions
            // it can throw propagate out of jbInit through its throws clause.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (UnsupportedLookAndFeelException exc)
        {
             System.err.println("Unsupported Look And Feel");
        }
        // Rebuilds the UI delegates of every component already in this panel's tree so they use
        // the look and feel set just above. Explicit fonts and colours set earlier, such as the
        // 10-point license label font and the white image background, are plain Font and Color
        // objects rather than UI resources, so they are kept. The null borders given to the
        // toolbar buttons count as unset, so the look and feel supplies a border for them here.
        SwingUtilities.updateComponentTreeUI(this);
    }
}
