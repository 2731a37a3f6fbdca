/*
 * Embeds an image editor panel in a browser applet and lets the hosting page's script drive it
 * through public methods: loading images from a path, URL or base64 text, hiding, showing or
 * clicking toolbar controls, reordering layers, exporting the image and checking a license. Calls
 * that load images or open the dialog only set trigger fields, and a background thread started in
 * init polls those triggers once a second and does the work. saveTemp hands work to a second
 * thread in the other direction: it sets a request flag, resumes that thread and waits until the
 * thread clears the flag. After init the editor panel is swapped out for an empty placeholder, and
 * it comes back only when setLicense accepts the license through EnableApplet.
 */
package calremex;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The applet's own area always holds exactly one of three children in the centre: the editor
 * panel, the empty placeholder or the window-mode panel. Every method that switches between them
 * removes the current child before adding the next.
 */
public class editor_applet extends Applet {
    /**
     * Editor panel that nearly every public method reaches into. It moves between the applet and
     * MainFrame, and the polling thread replaces its Layers whenever a load succeeds.
     */
    Main_Panel MainPanel;
    /**
     * Placeholder shown while the editor is disabled; goLicense writes the reason for the
     * rejection into its jLabel1.
     */
    emptyPanel Empty_Panel;
    
    /**
     * Created anew on each toFrame call and stays null until the first one, so
     * jButton_ToWebMode_actionPerformed checks it before disposing.
     */
    JFrame MainFrame;
        
    /**
     * Shown in the applet in place of the editor while the editor lives in MainFrame; it uses a
     * null layout, so the button is placed by hand in jPanel_ToWebMode_componentResized.
     */
    JPanel jPanel_ToWebMode = new JPanel();
    JButton jButton_ToWebMode = new JButton();
    
    //------------------------------------------------------------------------------------
    //the last few temp images. Web authors can use this to do undo-ish-like functionality.
    int maxTempFiles = 2000;
    /**
     * Keeps every temp file the timer thread creates, in creation order; the index is incremented
     * before each store, so starting at -1 puts the first file at slot 0.
     */
    File[] temp = new File[maxTempFiles];
    int TempFileIndex = -1;
    /**
     * Started in jbInit and suspended straight away; it runs only while saveTemp has it resumed.
     */
    saveTempTimer timer;
    /**
     * Absolute path of the last temp file written, or an empty string when FileName was empty or
     * the save threw.
     */
    String saveTempResult = "";
    /**
     * Handshake flag: saveTemp sets it and busy-waits, and the timer thread clears it once
     * saveTempResult is written. It is volatile so the waiting loop sees the other thread's write.
     */
    volatile boolean saveTempRun = false;

    /**
     * Quality passed to both the base64 export and temp-file saves; setJpegQuality only accepts
     * values from 1 to 100.
     */
    int jpegQuality = 80;
    
    public int mytempvar = 4;
    /**
     * Serves three uses: the path read by the local-file trigger (the polling thread rewrites it
     * in place), the name passed to the base64 export, and the prefix and extension of temp files.
     */
    public String FileName = "";
    
    //The loadLocalFile variable acts as a "Triger", and if set to
    //true, will load the image in FileName. 
    public boolean loadLocalFile = false;
    
    //The loadFromURL variable acts as a "Triger", and if set to
    //true, will load the image in LoadImageURL. 
    public boolean loadFromURL = false;
    /**
     * Parameters for the URL trigger, filled by the LoadURL overloads and read by the polling
     * thread; the enabled flag starts true and keeps its last value between calls.
     */
    public String LoadImageURL = "";
    public String LoadImageURLTitle = "";
    public boolean LoadImageURLEnabled = true; 

    public boolean fixBase = false;
    
    //If true, will display the open image dialog box
    public boolean showOpenDialog;
    
    //-------------------------------------------
    public boolean testing3;

    public boolean allowLargeImage = false;

    //----------------------------------------------------------------
    String ldomain;
    /**
     * License fields copied in by setLicense; goLicense hashes and checks them, and EnableApplet
     * copies them into the license dialog.
     */
    String lorg;
    String lSite;
    String lType;
    String lhash;
    String thash;

    //Pending base64 image, picked up by the javascript listener thread
    String Base64_Data;
    /**
     * Pending base64 load, written by the LoadBase64 overloads on the page's thread and read, then
     * reset, by the polling thread when Base64_goLoad is true.
     */
    String Base64_Filename;
    String Base64_Title;
    boolean Base64_enabled;
    boolean Base64_goLoad;
    
    /**Initialize the applet*/
    public void init() {    
        // A failure while building the UI is only printed; the listener thread below is started
        // either way.
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        
        /*Thread must run forever*/
        Thread javascriptListener = new Thread(){

            // Runs for the life of the JVM, because nothing breaks out of the loop. Each pass
            // checks the triggers in a fixed order (local file, URL, base64, open dialog), so one
            // pass can serve several requests set in the same second.
            public void run(){
                while(true) {
                    /*If the Triger was found, read the image from FileName*/
                    if(loadLocalFile) {
                        //Reset the triger
                        loadLocalFile = false;

                        if (FileName.regionMatches(true, 0, "file://", 0, 7)) {
                            FileName = FileName.substring(7);
                        } else if (FileName.regionMatches(true, 0, "file:/", 0, 6)) {
                            FileName = FileName.substring(6);
                        }
                        
                        // Because && binds tighter than ||, a leading "/" is added when there is
                        // no colon, or when the first colon comes after the first slash or
                        // backslash, and the path does not already start with "/". Example:
                        // "tmp/a.png" becomes "/tmp/a.png"; "C:/x.png" has its colon at 1 and its
                        // slash at 2, so it is left as a drive path; "d/a:b.png" gets the slash.
                        if ((FileName.indexOf(":") < 0 || FileName.indexOf(":") > FileName.indexOf("/") && FileName.indexOf("/") > -1 || FileName.indexOf(":") > FileName.indexOf("\\") && FileName.indexOf("\\") > -1) && !FileName.startsWith("/")) {
                            FileName = "/".concat(FileName);
                        }
                        
                        /*Reads the image from the file and sets the Layers*/
                        //------------------------------------------------------------------------
                        Layers_Repository Layers = MainPanel.Open_Dialog.JsReadImage(FileName, MainPanel.Layers, MainPanel);
                        // Installs the new layers, resizes the drawing area to them and restarts
                        // the undo history from them, so undo cannot step back into the previous
                        // image.
                        if (Layers != null) {
                            MainPanel.Layers = Layers;
                            MainPanel.ChangeSizeImagePanel();
                            MainPanel.history.Clear(MainPanel.Layers);
                        }
                        
                        // Sits outside the null check, so the fit runs even when the load failed.
                        if (MainPanel.fitToWindowOnload) {
                            MainPanel.runFitToWindow();
                        }
                    //------------------------------------------------------------------------------------------------------
                    }
                    
                    /*If the Triger was found, read the image from URL*/
                    if(loadFromURL) {
                        //Reset the triger
                        loadFromURL = false;
                        
                        /*Reads the image from URL and sets the Layers*/
                        Layers_Repository Layers = MainPanel.Open_Dialog.JsReadURL(LoadImageURL, MainPanel.Layers, MainPanel, LoadImageURLTitle, LoadImageURLEnabled);
                            // Same replacement sequence as for a local file: layers, panel size,
                            // then history.
                            if(Layers != null) {
                            MainPanel.Layers = Layers;
                            MainPanel.ChangeSizeImagePanel();
                            MainPanel.history.Clear(MainPanel.Layers);
                            
                        }
                        
                        if(MainPanel.fitToWindowOnload)MainPanel.runFitToWindow();

                    //------------------------------------------------------------------------------------------------------
                    }
                    
                    /*If the Base64_goLoad is set true, load the pending base64 image*/
                    if(Base64_goLoad) {
                        /*Reads the image from the base64 data and sets the Layers*/
                        Layers_Repository Layers = MainPanel.Open_Dialog.loadBase64(Base64_Data, Base64_Filename, MainPanel.Layers, MainPanel, Base64_Title, Base64_enabled);

                        if(Layers != null) {
                            MainPanel.Layers = Layers;
                            Base64_goLoad = false;
                            MainPanel.ChangeSizeImagePanel();
                            MainPanel.history.Clear(MainPanel.Layers);
                            
                        }
                        
                        // The pending fields are reset whether or not the load worked; enabled
                        // goes back to its default of true.
                        Base64_Data = "";
                        Base64_Filename = "";
                        Base64_Title = "";
                        Base64_enabled = true;
                        
                        if(MainPanel.fitToWindowOnload)MainPanel.runFitToWindow();
                        // Only the base64 path forces a full refresh after loading.
                        MainPanel.refreshAll();
                        Base64_goLoad = false;
                    //------------------------------------------------------------------------------------------------------
                    }
                    
                    /*If the showOpenDialog is set true, show the "open image" dialog*/
                    if(showOpenDialog) {
                        //Reset the Diaog trigger
                        showOpenDialog = false;
                        //runs its action linstener, to show the "Open image" dialog box.
                        MainPanel.jButton_Open.doClick();
                    }
                    
                    //------------------------------------------------------------------------------------------------------                  
                    try {
                        //run every second
                        sleep(1000);
                    } catch(Throwable t) {
                    }
                }
            }
        };
        // Nothing keeps a reference to the thread, and stop() does not end it.
        javascriptListener.start(); 

    }
    
    //Component initialization
    private void jbInit() throws Exception {
        this.setLayout(new BorderLayout());
        // The panel gets a reference back to the applet.
        MainPanel = new Main_Panel(this); 
        Empty_Panel = new emptyPanel();

        // The starting bounds below are only a placeholder; the resize listener replaces them with
        // centred bounds as soon as the panel is laid out.
        jPanel_ToWebMode.setLayout(null);
        jPanel_ToWebMode.addComponentListener(new ComponentAdapter() { public void componentResized(ComponentEvent e) { jPanel_ToWebMode_componentResized(e); } });
        jButton_ToWebMode.setOpaque(true);
        jButton_ToWebMode.setToolTipText("");
        jButton_ToWebMode.setText("Show CalreMex");
        jButton_ToWebMode.setBounds(new Rectangle(226, 183, 172, 30));
        jButton_ToWebMode.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { jButton_ToWebMode_actionPerformed(e); } });
        jPanel_ToWebMode.add(jButton_ToWebMode, null);
        // Added first so that DisableApplet, two steps down, has something to remove when it swaps
        // in the placeholder.
        this.add(MainPanel, BorderLayout.CENTER);
        
        //---Timer that saves the temp files---------------------------------------------------------------------
        timer = new saveTempTimer();
        // After start, and before requestSuspend takes effect, the thread finds no request and
        // loops; once suspended it blocks in waitForResume until saveTemp resumes it.
        timer.start();
        timer.requestSuspend();

	// The editor stays hidden behind the empty panel until setLicense accepts a license.
	DisableApplet();
	
	// Calls the page's load hook last, once the UI and timer exist, so the page can call the
	// public methods right away.
	doOnLoad();

    }
    
    //------------------------------------------------------------------------------------------------------------------------------------------
    public String getAppletInfo() {
        return "Applet Information";
    }
    //------------------------------------------------------------------------------------------------------------------------------------------
    public String[][] getParameterInfo() {
        // Returning null is the Applet convention for declaring no parameters.
        return null;
    }

    /**
     * Moves the editor into its own 800x600 window and leaves the window-mode button in the
     * applet. The panel is removed from the applet first because a component can have only one
     * parent.
     */
    public void toFrame() {
        this.remove(MainPanel);
        this.add(jPanel_ToWebMode, BorderLayout.CENTER);
        SwingUtilities.updateComponentTreeUI(this);

            // dispose is overridden so both ways out, the window's close box (DISPOSE_ON_CLOSE)
            // and the applet's button, return the panel through toApplet before the frame is
            // released. Re-adding the panel to the applet also takes it out of the frame's content
            // pane.
            MainFrame = new JFrame("CalreMex") {
                public void dispose(){
                    toApplet();
                    super.dispose();
                }
            };

            // Lets the editor's dialogs use the new window as their owner.
            MainPanel.ParentFrame = MainFrame;

            MainFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            MainFrame.setSize(new Dimension(800, 600));

            final JPanel contentPane = (JPanel) MainFrame.getContentPane();

            contentPane.setLayout(new BorderLayout());
            contentPane.add(MainPanel, BorderLayout.CENTER);
            
            MainFrame.show();
    }

    /**
     * Puts the editor back into the applet and resets the window-mode toggle to its unselected,
     * borderless look, with its icon loaded from the classpath resource path.
     */
    public void toApplet() {
        this.remove(jPanel_ToWebMode);
        this.add(MainPanel, BorderLayout.CENTER);
        
        MainPanel.jToggleButton_toFrame.setSelected(false);
        MainPanel.jToggleButton_toFrame.setBorder(null);
        MainPanel.jToggleButton_toFrame.setBorderPainted(false);
        MainPanel.jToggleButton_toFrame.setToolTipText("Switch To Window Mode");
        MainPanel.jToggleButton_toFrame.setIcon(new ImageIcon(getClass().getResource("/res/img/to_frame.gif")));
        SwingUtilities.updateComponentTreeUI(this);
    }

    /**
     * Goes through the overridden dispose, which calls toApplet before the frame is freed.
     */
    public void jButton_ToWebMode_actionPerformed(ActionEvent e) {
        //To applet mode
        if(MainFrame != null) {
            MainFrame.dispose();
        }
    }
    
    /**
     * Centres a 170x30 button in the panel. Example: an 800x600 panel gives x = (800 - 170) / 2 =
     * 315 and y = (600 - 30) / 2 = 285. A panel smaller than the button gives negative offsets, so
     * the button is clipped on both sides.
     */
    void jPanel_ToWebMode_componentResized(ComponentEvent e) {
        final int ButtonWidth = 170;
        final int ButtonHeight = 30;

        int ParentPanelWidth = jPanel_ToWebMode.getWidth();
        int ParentPanelHeight = jPanel_ToWebMode.getHeight();
        
        int LocationX = (ParentPanelWidth - ButtonWidth) / 2;
        int LocationY = (ParentPanelHeight - ButtonHeight) / 2;
        
        jButton_ToWebMode.setBounds(new Rectangle(LocationX, LocationY, ButtonWidth, ButtonHeight));
    }
    
    /**
     * Each component must be 0 to 255, or the Color constructor throws IllegalArgumentException.
     * Only the image panel is repainted.
     */
    public void setBackGround(int r, int g, int b) {
        MainPanel.Layers.Background = new Color(r,g,b);
        MainPanel.ImagePanel.repaint();
    }
    
    public void allowImageResize(boolean status) {
        MainPanel.resizeToggle = status;
    }
    
    public void allowImageRotate(boolean status) {
        MainPanel.rotateToggle = status;
    }    
  
    /**
     * Hides the fixed list of toolbar controls below, then refreshes the toolbar once at the end.
     */
    public void hideAllButtons() {
        MainPanel.jButton_LayerDown.setVisible(false);
        MainPanel.jButton_Layers.setVisible(false);
        MainPanel.jButton_Cut.setVisible(false);
        MainPanel.jButton_LayerUp.setVisible(false);
        MainPanel.jToggleButton_Crop.setVisible(false);
        MainPanel.jButton_SaveImage.setVisible(false);
        MainPanel.jButton_Rotate.setVisible(false);
        MainPanel.jButton_BrightnessContrast.setVisible(false);
        MainPanel.jButton_Redo.setVisible(false);
        MainPanel.jButton_Open.setVisible(false);
        MainPanel.jToggleButton_Selection.setVisible(false);
        MainPanel.jButton_Paste.setVisible(false);
        MainPanel.jButton_Sharp.setVisible(false);
        MainPanel.jButton_AddImageLayer.setVisible(false);
        MainPanel.jButton_New.setVisible(false);
        MainPanel.jButton_Copy.setVisible(false);
        MainPanel.jButton_Help.setVisible(false);
        MainPanel.jButton_Blur.setVisible(false);
        MainPanel.jToggleButton_AddTextLayer.setVisible(false);
        MainPanel.jButton_PerformCrop.setVisible(false);
        MainPanel.jComboBox_Zoom.setVisible(false);
        MainPanel.jButton_ResizeCanvas.setVisible(false);
        MainPanel.jButton_FitCanvas.setVisible(false);
        MainPanel.jButton_Undo.setVisible(false);
        MainPanel.jComboBox_FontNames.setVisible(false);
        MainPanel.jComboBox_FontSize.setVisible(false);
        MainPanel.jToggleButton_Bold.setVisible(false);
        MainPanel.jToggleButton_Italic.setVisible(false);
	MainPanel.jToggleButton_ManualSelection.setVisible(false);
	MainPanel.jToggleButton_ColorSelection.setVisible(false);
        MainPanel.jToggleButton_toFrame.setVisible(false);
	MainPanel.jButton_DeleteLayer.setVisible(false);
	MainPanel.jButton_setTextColor.setVisible(false);        
	MainPanel.jToggleButton_Underline.setVisible(false);	
	MainPanel.jToggleButton_AlignmentCenter.setVisible(false);
	MainPanel.jToggleButton_AlignmentRight.setVisible(false);
	MainPanel.jToggleButton_AlignmentLeft.setVisible(false); 	
	MainPanel.jButton_MirrorLeftRight.setVisible(false);	
	MainPanel.jButton_MirrorTopBottom.setVisible(false);
	MainPanel.jButton_GrayScale.setVisible(false);
	MainPanel.jToggleButton_Paintbrush.setVisible(false);	
	MainPanel.jComboBox_BrushMode.setVisible(false);	
	MainPanel.jSlider_BrushSize.setVisible(false);	
	MainPanel.jTextField_BrushSize.setVisible(false);	
	MainPanel.jToggleButton_Eraser.setVisible(false);	
	MainPanel.jButton_setBrushColor.setVisible(false);	
	MainPanel.jButton_setTransparency.setVisible(false);	
	MainPanel.jToggleButton_Line.setVisible(false);	
	MainPanel.jToggleButton_Rectangle.setVisible(false);	
	MainPanel.jToggleButton_Ellipse.setVisible(false);	
	MainPanel.jButton_Rasterize.setVisible(false);	
	MainPanel.jButton_setFillColor.setVisible(false);	
	MainPanel.jButton_setLineColor.setVisible(false);	
	MainPanel.jTextField_LineWidth.setVisible(false);	
	MainPanel.jTextField_CornerRadius.setVisible(false);	
	MainPanel.jComboBox_DashType.setVisible(false);	
	MainPanel.jCheckBox_FillShape.setVisible(false);	
	MainPanel.jCheckBox_Shape_AntiAliasing.setVisible(false);	
	MainPanel.jCheckBox_Text_AntiAliasing.setVisible(false);	
	MainPanel.jButton_ImageSize.setVisible(false);
	
        // Re-applies the look and feel to the toolbar tree and lays it out again, so the hidden
        // controls' space is given back.
        SwingUtilities.updateComponentTreeUI(MainPanel.jPanel_ToolBar);
    }

    /**
     * Matches names ignoring case. Each test stands alone, so an unknown name changes nothing, and
     * a null name throws NullPointerException on the first test. Some controls accept two names
     * here, while showButton accepts only the second name of each pair, e.g. "marquee" hides the
     * rectangle selection but showButton("marquee") does nothing.
     */
    public void hideButton(String buttonName) {
        if(buttonName.equalsIgnoreCase("layerdown")) {
            MainPanel.jButton_LayerDown.setVisible(false);
        }
        
        if(buttonName.equalsIgnoreCase("layermenu")) {
            MainPanel.jButton_Layers.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("cut")) {
            MainPanel.jButton_Cut.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("layerup")) {
            MainPanel.jButton_LayerUp.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("cropselect")) {
            MainPanel.jToggleButton_Crop.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("saveimage")) {
            MainPanel.jButton_SaveImage.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("rotate")) {
            MainPanel.jButton_Rotate.setVisible(false);
        }
        
        if(buttonName.equalsIgnoreCase("brightcontrast")) {
            MainPanel.jButton_BrightnessContrast.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("redo")) {
            MainPanel.jButton_Redo.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("openimage")) {
            MainPanel.jButton_Open.setVisible(false);
        }

        // Both names refer to the rectangle selection toggle.
        if(buttonName.equalsIgnoreCase("marquee") || buttonName.equalsIgnoreCase("selectrectangle")) {
            MainPanel.jToggleButton_Selection.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("paste")) {
            MainPanel.jButton_Paste.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("sharp")) {
            MainPanel.jButton_Sharp.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("addimagelayer")) {
            MainPanel.jButton_AddImageLayer.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("newimage")) {
            MainPanel.jButton_New.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("copy")) {
            MainPanel.jButton_Copy.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("help")) {
            MainPanel.jButton_Help.setVisible(false);
        }
        
        if(buttonName.equalsIgnoreCase("blur")) {
            MainPanel.jButton_Blur.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("addtextlayer")) {
            MainPanel.jToggleButton_AddTextLayer.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("cropperfrom")) {
            MainPanel.jButton_PerformCrop.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("zoom")) {
            MainPanel.jComboBox_Zoom.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("canvasprop")) {
            MainPanel.jButton_ResizeCanvas.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("canvasfit")) {
            MainPanel.jButton_FitCanvas.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("undo")) {
            MainPanel.jButton_Undo.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("fontname")) {
            MainPanel.jComboBox_FontNames.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("fontsize")) {
            MainPanel.jComboBox_FontSize.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("fontbold")) {
            MainPanel.jToggleButton_Bold.setVisible(false);
        }
        
        if(buttonName.equalsIgnoreCase("fontitalic")) {
            MainPanel.jToggleButton_Italic.setVisible(false);
        }

        // Both names refer to the manual selection toggle.
        if(buttonName.equalsIgnoreCase("lasso") || buttonName.equalsIgnoreCase("selectmarquee")) {
            MainPanel.jToggleButton_ManualSelection.setVisible(false);
        }

        // Both names refer to the colour selection toggle.
        if(buttonName.equalsIgnoreCase("wizard") || buttonName.equalsIgnoreCase("selectcolor")) {
            MainPanel.jToggleButton_ColorSelection.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("windowmode")) {
            MainPanel.jToggleButton_toFrame.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("layerdelete")) {
            MainPanel.jButton_DeleteLayer.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("fontcolour")) {
            MainPanel.jButton_setTextColor.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("fontunderline")) {
            MainPanel.jToggleButton_Underline.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("aligncenter")) {
            MainPanel.jToggleButton_AlignmentCenter.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("alignright")) {
            MainPanel.jToggleButton_AlignmentRight.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("alignleft")) {
            MainPanel.jToggleButton_AlignmentLeft.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("mirrorvertical")) {
            MainPanel.jButton_MirrorLeftRight.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("mirrorhorizontal")) {
            MainPanel.jButton_MirrorTopBottom.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("greyscale")) {
            MainPanel.jButton_GrayScale.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("paintbrush")) {
            MainPanel.jToggleButton_Paintbrush.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("brushmode")) {
            MainPanel.jComboBox_BrushMode.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("brushsizeslide")) {
            MainPanel.jSlider_BrushSize.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("brushsizetext")) {
            MainPanel.jTextField_BrushSize.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("eraser")) {
            MainPanel.jToggleButton_Eraser.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("brushcolor")) {
            MainPanel.jButton_setBrushColor.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("transparency")) {
            MainPanel.jButton_setTransparency.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("shapeline")) {
            MainPanel.jToggleButton_Line.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("shaperectangle")) {
            MainPanel.jToggleButton_Rectangle.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("shapeellipse")) {
            MainPanel.jToggleButton_Ellipse.setVisible(false);
        }

        // Both names refer to the rasterize button.
        if(buttonName.equalsIgnoreCase("rasterize") || buttonName.equalsIgnoreCase("shaperasterize")) {
            MainPanel.jButton_Rasterize.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("shapefillcolor")) {
            MainPanel.jButton_setFillColor.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("shapelinecolor")) {
            MainPanel.jButton_setLineColor.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("shapelinewidth")) {
            MainPanel.jTextField_LineWidth.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("shapecorner")) {
            MainPanel.jTextField_CornerRadius.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("shapelinetype")) {
            MainPanel.jComboBox_DashType.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("shapefill")) {
            MainPanel.jCheckBox_FillShape.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("shapeantialias")) {
            MainPanel.jCheckBox_Shape_AntiAliasing.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("textantialias")) {
            MainPanel.jCheckBox_Text_AntiAliasing.setVisible(false);
        }

        if(buttonName.equalsIgnoreCase("imagesize")) {
            MainPanel.jButton_ImageSize.setVisible(false);
        }
	
        SwingUtilities.updateComponentTreeUI(MainPanel.jPanel_ToolBar);
    }

    /**
     * Reverses hideButton control by control, using the same names except for the extra names
     * hideButton accepts for the selection tools and rasterize; an unknown name does nothing.
     */
    public void showButton(String buttonName) {
        if(buttonName.equalsIgnoreCase("layerdown")) {
            MainPanel.jButton_LayerDown.setVisible(true);
        }
        
        if(buttonName.equalsIgnoreCase("layermenu")) {
            MainPanel.jButton_Layers.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("cut")) {
            MainPanel.jButton_Cut.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("layerup")) {
            MainPanel.jButton_LayerUp.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("cropselect")) {
            MainPanel.jToggleButton_Crop.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("saveimage")) {
            MainPanel.jButton_SaveImage.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("rotate")) {
            MainPanel.jButton_Rotate.setVisible(true);
        }
        
        if(buttonName.equalsIgnoreCase("brightcontrast")) {
            MainPanel.jButton_BrightnessContrast.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("redo")) {
            MainPanel.jButton_Redo.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("openimage")) {
            MainPanel.jButton_Open.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("selectrectangle")) {
            MainPanel.jToggleButton_Selection.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("paste")) {
            MainPanel.jButton_Paste.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("sharp")) {
            MainPanel.jButton_Sharp.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("addimagelayer")) {
            MainPanel.jButton_AddImageLayer.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("newimage")) {
            MainPanel.jButton_New.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("copy")) {
            MainPanel.jButton_Copy.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("help")) {
            MainPanel.jButton_Help.setVisible(true);
        }
        
        if(buttonName.equalsIgnoreCase("blur")) {
            MainPanel.jButton_Blur.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("addtextlayer")) {
            MainPanel.jToggleButton_AddTextLayer.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("cropperfrom")) {
            MainPanel.jButton_PerformCrop.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("zoom")) {
            MainPanel.jComboBox_Zoom.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("canvasprop")) {
            MainPanel.jButton_ResizeCanvas.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("canvasfit")) {
            MainPanel.jButton_FitCanvas.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("undo")) {
            MainPanel.jButton_Undo.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("fontname")) {
            MainPanel.jComboBox_FontNames.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("fontsize")) {
            MainPanel.jComboBox_FontSize.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("fontbold")) {
            MainPanel.jToggleButton_Bold.setVisible(true);
        }
        
        if(buttonName.equalsIgnoreCase("fontitalic")) {
            MainPanel.jToggleButton_Italic.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("selectmarquee")) {
            MainPanel.jToggleButton_ManualSelection.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("selectcolor")) {
            MainPanel.jToggleButton_ColorSelection.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("windowmode")) {
            MainPanel.jToggleButton_toFrame.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("layerdelete")) {
            MainPanel.jButton_DeleteLayer.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("fontcolour")) {
            MainPanel.jButton_setTextColor.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("fontunderline")) {
            MainPanel.jToggleButton_Underline.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("aligncenter")) {
            MainPanel.jToggleButton_AlignmentCenter.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("alignright")) {
            MainPanel.jToggleButton_AlignmentRight.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("alignleft")) {
            MainPanel.jToggleButton_AlignmentLeft.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("mirrorvertical")) {
            MainPanel.jButton_MirrorLeftRight.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("mirrorhorizontal")) {
            MainPanel.jButton_MirrorTopBottom.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("greyscale")) {
            MainPanel.jButton_GrayScale.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("paintbrush")) {
            MainPanel.jToggleButton_Paintbrush.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("brushmode")) {
            MainPanel.jComboBox_BrushMode.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("brushsizeslide")) {
            MainPanel.jSlider_BrushSize.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("brushsizetext")) {
            MainPanel.jTextField_BrushSize.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("eraser")) {
            MainPanel.jToggleButton_Eraser.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("brushcolor")) {
            MainPanel.jButton_setBrushColor.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("transparency")) {
            MainPanel.jButton_setTransparency.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("shapeline")) {
            MainPanel.jToggleButton_Line.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("shaperectangle")) {
            MainPanel.jToggleButton_Rectangle.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("shapeellipse")) {
            MainPanel.jToggleButton_Ellipse.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("shaperasterize")) {
            MainPanel.jButton_Rasterize.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("shapefillcolor")) {
            MainPanel.jButton_setFillColor.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("shapelinecolor")) {
            MainPanel.jButton_setLineColor.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("shapelinewidth")) {
            MainPanel.jTextField_LineWidth.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("shapecorner")) {
            MainPanel.jTextField_CornerRadius.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("shapelinetype")) {
            MainPanel.jComboBox_DashType.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("shapefill")) {
            MainPanel.jCheckBox_FillShape.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("shapeantialias")) {
            MainPanel.jCheckBox_Shape_AntiAliasing.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("textantialias")) {
            MainPanel.jCheckBox_Text_AntiAliasing.setVisible(true);
        }

        if(buttonName.equalsIgnoreCase("imagesize")) {
            MainPanel.jButton_ImageSize.setVisible(true);
        }
        
        SwingUtilities.updateComponentTreeUI(MainPanel.jPanel_ToolBar);
    }

    /**
     * Shows or hides the toolbar as a whole; per-control visibility set by hideButton is kept
     * underneath.
     */
    public void showToolBar(boolean status) {
        MainPanel.jPanel_ToolBar.setVisible(status);
        SwingUtilities.updateComponentTreeUI(MainPanel.jPanel_ToolBar);    
    }

    /**
     * Presses the named control with doClick, which runs its listeners and flips toggle buttons
     * and check boxes, on the caller's thread. Combo boxes, the slider and the text fields cannot
     * be clicked, so names such as zoom, fontname, brushmode or shapelinewidth do nothing here.
     */
    public void runTool(String buttonName) {
        if(buttonName.equalsIgnoreCase("layerdown")) {
            MainPanel.jButton_LayerDown.doClick();
        }
        
        if(buttonName.equalsIgnoreCase("layermenu")) {
            MainPanel.jButton_Layers.doClick();
        }

        if(buttonName.equalsIgnoreCase("cut")) {
            MainPanel.jButton_Cut.doClick();
        }

        if(buttonName.equalsIgnoreCase("layerup")) {
            MainPanel.jButton_LayerUp.doClick();
        }

        if(buttonName.equalsIgnoreCase("cropselect")) {
            MainPanel.jToggleButton_Crop.doClick();
        }

        if(buttonName.equalsIgnoreCase("saveimage")) {
            MainPanel.jButton_SaveImage.doClick();
        }

        if(buttonName.equalsIgnoreCase("rotate")) {
            MainPanel.jButton_Rotate.doClick();
        }
        
        if(buttonName.equalsIgnoreCase("brightcontrast")) {
            MainPanel.jButton_BrightnessContrast.doClick();
        }

        if(buttonName.equalsIgnoreCase("redo")) {
            MainPanel.jButton_Redo.doClick();
        }

        if(buttonName.equalsIgnoreCase("openimage")) {
            MainPanel.jButton_Open.doClick();
        }

        if(buttonName.equalsIgnoreCase("selectrectangle")) {
            MainPanel.jToggleButton_Selection.doClick();
        }

        if(buttonName.equalsIgnoreCase("paste")) {
            MainPanel.jButton_Paste.doClick();
        }

        if(buttonName.equalsIgnoreCase("sharp")) {
            MainPanel.jButton_Sharp.doClick();
        }

        if(buttonName.equalsIgnoreCase("addimagelayer")) {
            MainPanel.jButton_AddImageLayer.doClick();
        }

        if(buttonName.equalsIgnoreCase("newimage")) {
            MainPanel.jButton_New.doClick();
        }

        if(buttonName.equalsIgnoreCase("copy")) {
            MainPanel.jButton_Copy.doClick();
        }

        if(buttonName.equalsIgnoreCase("help")) {
            MainPanel.jButton_Help.doClick();
        }
        
        if(buttonName.equalsIgnoreCase("blur")) {
            MainPanel.jButton_Blur.doClick();
        }

        if(buttonName.equalsIgnoreCase("addtextlayer")) {
            MainPanel.jToggleButton_AddTextLayer.doClick();
        }

        if(buttonName.equalsIgnoreCase("cropperfrom")) {
            MainPanel.jButton_PerformCrop.doClick();
        }

        if(buttonName.equalsIgnoreCase("canvasprop")) {
            MainPanel.jButton_ResizeCanvas.doClick();
        }

        if(buttonName.equalsIgnoreCase("canvasfit")) {
            MainPanel.jButton_FitCanvas.doClick();
        }

        if(buttonName.equalsIgnoreCase("undo")) {
            MainPanel.jButton_Undo.doClick();
        }

        if(buttonName.equalsIgnoreCase("fontbold")) {
            MainPanel.jToggleButton_Bold.doClick();
        }
        
        if(buttonName.equalsIgnoreCase("fontitalic")) {
            MainPanel.jToggleButton_Italic.doClick();
        }

        if(buttonName.equalsIgnoreCase("selectmarquee")) {
            MainPanel.jToggleButton_ManualSelection.doClick();
        }

        if(buttonName.equalsIgnoreCase("selectcolor")) {
            MainPanel.jToggleButton_ColorSelection.doClick();
        }

        if(buttonName.equalsIgnoreCase("windowmode")) {
            MainPanel.jToggleButton_toFrame.doClick();
        }

        if(buttonName.equalsIgnoreCase("layerdelete")) {
            MainPanel.jButton_DeleteLayer.doClick();
        }

        if(buttonName.equalsIgnoreCase("fontcolour")) {
            MainPanel.jButton_setTextColor.doClick();
        }

        if(buttonName.equalsIgnoreCase("fontunderline")) {
            MainPanel.jToggleButton_Underline.doClick();
        }

        if(buttonName.equalsIgnoreCase("aligncenter")) {
            MainPanel.jToggleButton_AlignmentCenter.doClick();
        }

        if(buttonName.equalsIgnoreCase("alignright")) {
            MainPanel.jToggleButton_AlignmentRight.doClick();
        }

        if(buttonName.equalsIgnoreCase("alignleft")) {
            MainPanel.jToggleButton_AlignmentLeft.doClick();
        }

        if(buttonName.equalsIgnoreCase("mirrorvertical")) {
            MainPanel.jButton_MirrorLeftRight.doClick();
        }

        if(buttonName.equalsIgnoreCase("mirrorhorizontal")) {
            MainPanel.jButton_MirrorTopBottom.doClick();
        }

        if(buttonName.equalsIgnoreCase("greyscale")) {
            MainPanel.jButton_GrayScale.doClick();
        }

        if(buttonName.equalsIgnoreCase("paintbrush")) {
            MainPanel.jToggleButton_Paintbrush.doClick();
        }

        if(buttonName.equalsIgnoreCase("eraser")) {
            MainPanel.jToggleButton_Eraser.doClick();
        }

        if(buttonName.equalsIgnoreCase("brushcolor")) {
            MainPanel.jButton_setBrushColor.doClick();
        }

        if(buttonName.equalsIgnoreCase("transparency")) {
            MainPanel.jButton_setTransparency.doClick();
        }

        if(buttonName.equalsIgnoreCase("shapeline")) {
            MainPanel.jToggleButton_Line.doClick();
        }

        if(buttonName.equalsIgnoreCase("shaperectangle")) {
            MainPanel.jToggleButton_Rectangle.doClick();
        }

        if(buttonName.equalsIgnoreCase("shapeellipse")) {
            MainPanel.jToggleButton_Ellipse.doClick();
        }

        if(buttonName.equalsIgnoreCase("shaperasterize")) {
            MainPanel.jButton_Rasterize.doClick();
        }

        if(buttonName.equalsIgnoreCase("shapefillcolor")) {
            MainPanel.jButton_setFillColor.doClick();
        }

        if(buttonName.equalsIgnoreCase("shapelinecolor")) {
            MainPanel.jButton_setLineColor.doClick();
        }

        if(buttonName.equalsIgnoreCase("shapefill")) {
            MainPanel.jCheckBox_FillShape.doClick();
        }

        if(buttonName.equalsIgnoreCase("shapeantialias")) {
            MainPanel.jCheckBox_Shape_AntiAliasing.doClick();
        }

        if(buttonName.equalsIgnoreCase("textantialias")) {
            MainPanel.jCheckBox_Text_AntiAliasing.doClick();
        }

        if(buttonName.equalsIgnoreCase("imagesize")) {
            MainPanel.jButton_ImageSize.doClick();
        }
        
        
        SwingUtilities.updateComponentTreeUI(MainPanel.jPanel_ToolBar);
    }

    
    /**
     * Accepts the same names as runTool, plus "grayscale" as a second name for the greyscale
     * button; the text is used as given, including null or empty.
     */
    public void setToolTip(String buttonName, String ToolTipText) {
        if(buttonName.equalsIgnoreCase("layerdown")) {
            MainPanel.jButton_LayerDown.setToolTipText(ToolTipText);
        }
        
        if(buttonName.equalsIgnoreCase("layermenu")) {
            MainPanel.jButton_Layers.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("cut")) {
            MainPanel.jButton_Cut.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("layerup")) {
            MainPanel.jButton_LayerUp.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("cropselect")) {
            MainPanel.jToggleButton_Crop.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("saveimage")) {
            MainPanel.jButton_SaveImage.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("rotate")) {
            MainPanel.jButton_Rotate.setToolTipText(ToolTipText);
        }
        
        if(buttonName.equalsIgnoreCase("brightcontrast")) {
            MainPanel.jButton_BrightnessContrast.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("redo")) {
            MainPanel.jButton_Redo.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("openimage")) {
            MainPanel.jButton_Open.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("selectrectangle")) {
            MainPanel.jToggleButton_Selection.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("paste")) {
            MainPanel.jButton_Paste.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("sharp")) {
            MainPanel.jButton_Sharp.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("addimagelayer")) {
            MainPanel.jButton_AddImageLayer.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("newimage")) {
            MainPanel.jButton_New.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("copy")) {
            MainPanel.jButton_Copy.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("help")) {
            MainPanel.jButton_Help.setToolTipText(ToolTipText);
        }
        
        if(buttonName.equalsIgnoreCase("blur")) {
            MainPanel.jButton_Blur.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("addtextlayer")) {
            MainPanel.jToggleButton_AddTextLayer.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("cropperfrom")) {
            MainPanel.jButton_PerformCrop.setToolTipText(ToolTipText);
         }

        if(buttonName.equalsIgnoreCase("canvasprop")) {
            MainPanel.jButton_ResizeCanvas.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("canvasfit")) {
            MainPanel.jButton_FitCanvas.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("undo")) {
            MainPanel.jButton_Undo.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("fontbold")) {
            MainPanel.jToggleButton_Bold.setToolTipText(ToolTipText);
        }
        
        if(buttonName.equalsIgnoreCase("fontitalic")) {
            MainPanel.jToggleButton_Italic.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("selectmarquee")) {
            MainPanel.jToggleButton_ManualSelection.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("selectcolor")) {
            MainPanel.jToggleButton_ColorSelection.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("windowmode")) {
            MainPanel.jToggleButton_toFrame.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("layerdelete")) {
            MainPanel.jButton_DeleteLayer.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("fontcolour")) {
            MainPanel.jButton_setTextColor.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("fontunderline")) {
            MainPanel.jToggleButton_Underline.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("aligncenter")) {
            MainPanel.jToggleButton_AlignmentCenter.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("alignright")) {
            MainPanel.jToggleButton_AlignmentRight.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("alignleft")) {
            MainPanel.jToggleButton_AlignmentLeft.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("mirrorvertical")) {
            MainPanel.jButton_MirrorLeftRight.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("mirrorhorizontal")) {
            MainPanel.jButton_MirrorTopBottom.setToolTipText(ToolTipText);
        }

        // The only method that accepts both spellings for this button.
        if(buttonName.equalsIgnoreCase("grayscale") || buttonName.equalsIgnoreCase("greyscale")) {
            MainPanel.jButton_GrayScale.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("paintbrush")) {
            MainPanel.jToggleButton_Paintbrush.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("eraser")) {
            MainPanel.jToggleButton_Eraser.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("brushcolor")) {
            MainPanel.jButton_setBrushColor.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("transparency")) {
            MainPanel.jButton_setTransparency.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("shapeline")) {
            MainPanel.jToggleButton_Line.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("shaperectangle")) {
            MainPanel.jToggleButton_Rectangle.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("shapeellipse")) {
            MainPanel.jToggleButton_Ellipse.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("shaperasterize")) {
            MainPanel.jButton_Rasterize.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("shapefillcolor")) {
            MainPanel.jButton_setFillColor.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("shapelinecolor")) {
            MainPanel.jButton_setLineColor.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("shapefill")) {
            MainPanel.jCheckBox_FillShape.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("shapeantialias")) {
            MainPanel.jCheckBox_Shape_AntiAliasing.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("textantialias")) {
            MainPanel.jCheckBox_Text_AntiAliasing.setToolTipText(ToolTipText);
        }

        if(buttonName.equalsIgnoreCase("imagesize")) {
            MainPanel.jButton_ImageSize.setToolTipText(ToolTipText);
        }
        
        
        SwingUtilities.updateComponentTreeUI(MainPanel.jPanel_ToolBar);
    }

    //If the javascript thread is active, the Open image dialog can now be shown.
    public void showOpenImage() {
        // Only raises the trigger; the polling thread opens the dialog on its next pass, up to
        // about a second later.
        showOpenDialog = true;
        SwingUtilities.updateComponentTreeUI(MainPanel.jPanel_ToolBar);    
    }

    /**
     * Applies to every layer whose title equals the argument exactly, case included, so layers
     * that share a title are all changed; a title that matches none just repaints.
     */
    public void setIndexTransparency(String LayerTitle, int red, int green, int blue) {
        for(int i = 0; i < MainPanel.Layers.GetLayersCount(); i++) {
            if(MainPanel.Layers.Layers[i].Title.equals(LayerTitle)) {
                MainPanel.Layers.Layers[i].setIndexTransparency(red, green, blue);
            }
        }
        
        MainPanel.repaint();
    }
    
    /**
     * Disables every layer with that exact title. No repaint is requested, so the change shows on
     * the next repaint triggered elsewhere.
     */
    public void DisableLayer(String LayerTitle) {

        for(int i = 0; i < MainPanel.Layers.GetLayersCount(); i++) {
            if(MainPanel.Layers.Layers[i].Title.equals(LayerTitle)) {
                MainPanel.Layers.Layers[i].Enabled = false;
            }
        }
    }
    
    /**
     * Enables every layer with that exact title, also without a repaint.
     */
    public void EnableLayer(String LayerTitle) {

        for(int i = 0; i < MainPanel.Layers.GetLayersCount(); i++) {
            if(MainPanel.Layers.Layers[i].Title.equals(LayerTitle)) {
                MainPanel.Layers.Layers[i].Enabled = true;
            }
        }
    }
    
    /**
     * Walks the layers in index order and moves each one whose title matches; afterwards the panel
     * is resized and repainted even if nothing matched.
     */
    public void MoveToFront(String LayerTitle) {
        for(int i = 0; i < MainPanel.Layers.GetLayersCount(); i++) {
            if(MainPanel.Layers.Layers[i].Title.equals(LayerTitle)) {
                MainPanel.Layers.MoveToFront(i);
            }
        }
        
        MainPanel.ChangeSizeImagePanel();
        MainPanel.repaint();
    }
    
    public void MoveToBack(String LayerTitle) {
        for(int i = 0; i < MainPanel.Layers.GetLayersCount(); i++) {
            if(MainPanel.Layers.Layers[i].Title.equals(LayerTitle)) {
                MainPanel.Layers.MoveToBack(i);
            }
        }
        
        MainPanel.ChangeSizeImagePanel();
        MainPanel.repaint();
    }

    /**
     * Walks up from index 0 and moves each layer of the given type to the back. When
     * MoveDisabledLayers is false, disabled layers of that type stay where they are.
     */
    public void MoveTypeToBack(int LayerType, boolean MoveDisabledLayers) {
        for(int i = 0; i < MainPanel.Layers.GetLayersCount(); i++) {
            if(MoveDisabledLayers == true) {
                if(MainPanel.Layers.Layers[i].getType() == LayerType) {
                    MainPanel.Layers.MoveToBack(i);
                }               
            } else {
                if(MainPanel.Layers.Layers[i].Enabled == true && MainPanel.Layers.Layers[i].getType() == LayerType) {
                    MainPanel.Layers.MoveToBack(i);
                }
            }
        }
        
        MainPanel.ChangeSizeImagePanel();
        MainPanel.repaint();
    }

    /**
     * Walks down from the last index, mirroring MoveTypeToBack, and moves each matching layer to
     * the front; the same rule on disabled layers applies.
     */
    public void MoveTypeToFront(int LayerType, boolean MoveDisabledLayers) {
        for(int i = MainPanel.Layers.GetLayersCount() - 1; i >= 0; i--) {
            if(MoveDisabledLayers == true) {
                if(MainPanel.Layers.Layers[i].getType() == LayerType) {
                    MainPanel.Layers.MoveToFront(i);
                }               
            } else {
                if(MainPanel.Layers.Layers[i].Enabled == true && MainPanel.Layers.Layers[i].getType() == LayerType) {
                    MainPanel.Layers.MoveToFront(i);
                }
            }
        }
        
        MainPanel.ChangeSizeImagePanel();
        MainPanel.repaint();
    }
    
    /**
     * Read by the polling thread after each load to decide whether to fit the image to the window.
     */
    public void FitToWindowOnOpen(boolean FitTo) {
        MainPanel.fitToWindowOnload = FitTo;
    }

    public void enableInlineScaling(boolean inLineStatus){
	MainPanel.relInlineScaleImg = inLineStatus;
    }
   
    public void fitImageLayers(boolean fitImages) {
        MainPanel.fitImageLayers = fitImages;
    }

    /**
     * Also sets the two scale factors, which the one-argument overload leaves unchanged.
     */
    public void fitImageLayers(boolean fitImages,double scaleX,double scaleY) {
        MainPanel.fitImageLayers = fitImages;
        MainPanel.scaleImageLayerX = scaleX;
        MainPanel.scaleImageLayerY = scaleY;
    }

    /**
     * Delay is in milliseconds and is set on the shared ToolTipManager, so it affects every Swing
     * tooltip in this JVM, not only the editor's.
     */
    public void setToolTipDelay(int Delay) {
        MainPanel.toolTipDelay = Delay;
        javax.swing.ToolTipManager.sharedInstance().setInitialDelay(Delay);
    }

    /**
     * Same as setToolTipDelay but for how long a tooltip stays visible.
     */
    public void setToolTipDismissDelay(int Delay) {
        MainPanel.toolTipDismissDelay = Delay;
        javax.swing.ToolTipManager.sharedInstance().setDismissDelay(Delay);
    }

    //-------------------------------------------------------------    
    public boolean LoadBase64(String Data, String FileName) {
        Base64_Data = Data;
	Base64_Filename = FileName;
	Base64_Title = FileName;
        Base64_enabled = true;
	Base64_goLoad = true;
        
	return true;
    }

    //-------------------------------------------------------------    
    public boolean LoadBase64(String Data, String FileName, String LayerTitle) {
        Base64_Data = Data;
	Base64_Filename = FileName;
	Base64_Title = LayerTitle;
        Base64_enabled = true;
	Base64_goLoad = true;
        
	return true;
    }

    //-------------------------------------------------------------    
    public boolean LoadBase64(String Data, String FileName, String LayerTitle, boolean enabled) {
        Base64_Data = Data;
	Base64_Filename = FileName;
	Base64_Title = LayerTitle;
        Base64_enabled = enabled;
	Base64_goLoad = true;
        
	return true;
    }

   /**
    * Accepts 1 to 100 and returns false otherwise, leaving the old value. Example: 0 or 101
    * returns false; 100 is stored.
    */
   public boolean setJpegQuality(int quality) throws Exception{
        if(quality > 0 && quality <= 100) {
            jpegQuality = quality;
            return true;
        } else {
            return false;
        }
    }    
    
    /**
     * Returns the composed image as base64 text built from FileName, the layers and jpegQuality. A
     * call from any thread other than the event thread re-runs itself there through invokeAndWait
     * and returns that result. If that handoff throws, the error is printed and null is returned.
     */
    public String GetBase64() {
        // The page calls from its own thread; the watermark's text is laid out on the event thread.
        if (!SwingUtilities.isEventDispatchThread()) {
            final String[] result = new String[1];
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        result[0] = GetBase64();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result[0];
        }
        //------------------------------------------------------------------------
            //Add the watermark, if required.
            MainPanel.wmarkImage();
            //------------------------------------------------------------------------
	    
	    SwingUtilities.updateComponentTreeUI(this);
	    
	    // The watermark is applied just above, so the exported text always includes it when one is
	    // required.
	    return MainPanel.SaveImage_Dialog.getBase64(FileName, MainPanel.Layers, jpegQuality);
    }
    //-------------------------------------------------------------    
    public boolean LoadURL(String FileName, String LayerTitle) {
        LoadImageURL = FileName;
        LoadImageURLTitle = LayerTitle;
	loadFromURL = true;
        
	return true;
    }

    //-------------------------------------------------------------    
    public boolean LoadURL(String FileName, String LayerTitle, boolean enabled) {
        LoadImageURL = FileName;
        LoadImageURLTitle = LayerTitle;
        LoadImageURLEnabled = enabled; 
	loadFromURL = true;
        
	return true;
    }
    
    /**
     * Swaps the editor out for the placeholder; add without a constraint places the panel in the
     * BorderLayout centre.
     */
    public void DisableApplet(){
	this.remove(MainPanel);
	add(Empty_Panel);
	SwingUtilities.updateComponentTreeUI(this);
    }

    //------------------------------------------------------------------------------------------------
    public String saveTemp() {
        saveTempRun = true;

        //Start the save to temp timer
        timer.requestResume();
        
        //Now wait until saved
        while(saveTempRun == true) {
            try {
              Thread.sleep(50);
            } catch(InterruptedException e) {
            }
        }
        
        //Saved. Suspend the timer. The web author will have to call this method again
        //when the next temp image is required.
        timer.requestSuspend();
        
        // saveTempResult was written before the flag was cleared, and the flag is volatile, so
        // this read sees the new value.
        return saveTempResult;        
    }
    
    /**
     * Also changes where the next local-file load reads from and how temp files and base64 exports
     * are named.
     */
    public void setFileName(String fileName) {
        FileName = fileName;
    }
    
    public String getFileName() {
        return FileName;
    }

    /**
     * Only calls the superclass; the polling thread and the timer thread keep running.
     */
    public void stop() {
        super.stop();
    }
    
    //------------------------------------------------------------------------------------------
    
    class SuspendRequestor { 
        private boolean suspendRequested; 

        public synchronized void set(boolean b) { 
          suspendRequested = b; 
          notifyAll();
        } 
        
        public synchronized void waitForResume() throws InterruptedException{ 
          while (suspendRequested) 
            wait(); 
        } 
    }
    
    /**
     * Worker thread that writes one temp image each time saveTemp asks, while the applet's methods
     * carry on elsewhere.
     */
    public class saveTempTimer extends Thread {
        private SuspendRequestor suspender;

        public saveTempTimer() {
            suspender = new SuspendRequestor();
        }
        
        //to suspend the timer, you must call requestSuspend() (from web app), or set suspender.set(true)
        public void requestSuspend() { suspender.set(true); }

        //to resume the timer, you must call requestResume() (from web app), or set suspender.set(false)
        public void requestResume() { suspender.set(false); }
        
        /**
         * Runs until the thread is interrupted; an interrupt while waiting ends it through the
         * InterruptedException caught at the bottom.
         */
        public void run() {
            
            try { 
                int FormatType = -1;
                
                while (!Thread.interrupted()) {
                    //Make sure the timer is active, otherwise, this section does not execute
                    //and therefore, an image in not saved
                    suspender.waitForResume(); 
                    
                    //Check to see if user has requested an image be saved. If no, then
                    //return back to the top of the while loop.
                    if(saveTempRun == false) {
                        continue;
                    }
                    //------------------------------------------------------------------------
                    String FileName = editor_applet.this.FileName;

                    // Maps the lower-cased extension to a format code and cuts it from the name
                    // used as the temp-file prefix; the endings are distinct, so at most one test
                    // matches. Example: "Photo.JPEG" gives code 0, prefix "Photo" and suffix
                    // ".jpg". An unknown ending keeps code -1 and an empty suffix, with the whole
                    // name as the prefix.
                    if(!FileName.equals("")) {
                        String FileNameLowerCase = FileName.toLowerCase();
                        FormatType = -1;
                        String Extension = "";
                        
                        if(FileNameLowerCase.endsWith(".jpg") == true) {
                            FormatType = 0;
                            FileName = FileName.substring(0, FileName.length() - 4);
                            Extension = ".jpg";
                        }
                        
                        if(FileNameLowerCase.endsWith(".jpeg") == true) {
                            FormatType = 0;
                            FileName = FileName.substring(0, FileName.length() - 5);
                            Extension = ".jpg";
                        }
                        
                        if(FileNameLowerCase.endsWith(".bmp") == true) {
                            FormatType = 1;
                            FileName = FileName.substring(0, FileName.length() - 4);
                            Extension = ".bmp";
                        }
                        
                        if(FileNameLowerCase.endsWith(".png") == true) {
                            FormatType = 2;
                            FileName = FileName.substring(0, FileName.length() - 4);
                            Extension = ".png";
                        }
                        
                        if(FileNameLowerCase.endsWith(".gif") == true) {
                            FormatType = 3;
                            FileName = FileName.substring(0, FileName.length() - 4);
                            Extension = ".gif";
                        }
                        
                        if(FileNameLowerCase.endsWith(".elif") == true) {
                            FormatType = 4;
                            FileName = FileName.substring(0, FileName.length() - 5);
                            Extension = ".elif";
                        }
                        
                        try {
                            // createTempFile makes a new, uniquely named file in the system temp
                            // directory. It throws IllegalArgumentException for a prefix under
                            // three characters (e.g. "ab.png" leaves "ab"), which the catch turns
                            // into an empty result.
                            temp[++TempFileIndex] = File.createTempFile(FileName, Extension);
                            String absolutePath = temp[TempFileIndex].getAbsolutePath();
                            
                            MainPanel.SaveImage_Dialog.SaveImage(FormatType, jpegQuality, absolutePath, MainPanel.Layers);
                            saveTempResult = absolutePath;
                        } catch(Exception ee) {
                            ee.printStackTrace();
                            saveTempResult = "";
                        }
                    } else {
                        saveTempResult = "";
                    }
                    
                    // Cleared last, after the result is written, so saveTemp never returns before
                    // saveTempResult holds this run's value.
                    saveTempRun = false;

                    //------------------------------------------------------------------------
                } 
            } 
            catch (InterruptedException e) {} 
        } 
    }

    
    //----------------------------------------------------------------------------------------------------

    public boolean setLicense(String thisHost, String thisSite, String thisOrg, String thisType, String thisHash) throws Exception{
        ldomain= thisHost;
	lSite = thisSite;
	lType = thisType;
	lorg = thisOrg;
	lhash = thisHash;
	
        boolean result;
        
        try {
            result = goLicense() ? true : false;
        } catch(Exception ee) {
            result = false;
        }
        
        return result;
    }
    
    /**
     * Validates the stored license against the page's host and enables or disables the editor.
     * Returns true only when a valid type passes its host rule and EnableApplet succeeds. The
     * dialogs are modal, so the calling thread waits until each one is dismissed.
     */
    private boolean goLicense()throws Exception{
        // Host of the page that contains the applet; the host license types require it to equal
        // ldomain exactly, case included.
        String host = getDocumentBase().getHost();
        boolean pirated = (!host.equals(ldomain))? true : false;
        String licStr = new String(lType + lorg + ldomain+ lSite + "xghwOywyaosjkdc0h");
        String l_org = new String(lorg + "jsdhdkcksjcnhs");
        String l_host = new String(ldomain + "jsdhdkcksjcnhs");
        MessageDigest d = MessageDigest.getInstance( "SHA-1" );  
        d.reset();
        d.update(l_org.getBytes());

        String retHash =new String(new Base64Encoder(d.digest()).processString().toByteArray());
        boolean thashMatch = (retHash.equals(thash))? true : false;
	
        d.reset();
        // lhash must be the base64 SHA-1 of type, organisation, domain and site joined in that
        // order with the fixed suffix, so changing any field or the order changes the digest.
        // getBytes uses the platform default charset, so names outside ASCII can hash differently
        // on different systems.
        d.update(licStr.getBytes());

        retHash =new String(new Base64Encoder(d.digest()).processString().toByteArray());
        pirated = (!retHash.equals(lhash))? true  : false;
        d.reset();
        d.update(l_host.getBytes());

        retHash =new String(new Base64Encoder(d.digest()).processString().toByteArray());
        thashMatch = (retHash.equals(thash))? true : false;
       
        // The hash result decides everything: a mismatch disables the editor in the final else
        // branch regardless of type.
        if(!pirated){
            // Each host type needs the page host to equal ldomain. The evaluation branches set
            // only isTlic and leave isDevLic as it was, while the developer and full branches set
            // both flags.
            if (host.equals(ldomain) && lType.equals("HOST EVALUATION")){
                MainPanel.isTlic = true;
		JOptionPane.showConfirmDialog(this,"This is a trial license for evaluation only. All images will be watermarked when saved.", "Error",  JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
		if(EnableApplet()) {
                    return true;
                } else {
                    JOptionPane.showConfirmDialog(this, "Error Enabling editor (Host Trial)", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            } else if (host.equals(ldomain) && lType.equals("HOST DEVELOPER")){
                MainPanel.isTlic = false;
                MainPanel.isDevLic = true;
                JOptionPane.showConfirmDialog(this,"This license is for internal development use only by " + lorg + ".", "Error",  JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
		if(EnableApplet()) {
                    return true;
                } else {
                    JOptionPane.showConfirmDialog(this, "Error Enabling editor (Host Developer)", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            } else if (host.equals(ldomain) && lType.equals("HOST")){
                MainPanel.isTlic = false;
                MainPanel.isDevLic = false;
		if(EnableApplet()) {
                    return true;
                } else {
                    JOptionPane.showConfirmDialog(this, "Error Enabling editor (Host)", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }else if ((!host.equals(ldomain)) && (lType.equals("HOST") || lType.equals("HOST EVALUATION") || lType.equals("HOST DEVELOPER"))){
		DisableApplet();
		JOptionPane.showConfirmDialog(this,"Invalid CalreMex License. Purchase a license at www.editor-licensing.example.","Error",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
                Empty_Panel.jLabel1.setText("CalreMex License Error: Invalid Host");
		return false;
            } else if (lType.equals("SITE EVALUATION")){
                MainPanel.isTlic = true;
		JOptionPane.showConfirmDialog(this,"This is a trial license for evaluation only by " + lorg+ ". All images will be watermarked when saved.", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
		if(EnableApplet()) {
                    return true;
                } else {
                    JOptionPane.showConfirmDialog(this, "Error Enabling editor (Site Trial)", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                    return false;                
                }
            } else if (lType.equals("SITE DEVELOPER")){
                MainPanel.isTlic = false;
                MainPanel.isDevLic = true;
		JOptionPane.showConfirmDialog(this,"This license is for internal development use only by "+lorg+". Commercial use prohibited.", "Error",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
		if(EnableApplet()) {
                    return true;
                } else {
                    JOptionPane.showConfirmDialog(this, "Error Enabling editor (Site Developer)", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                    return false;                
                }
            } else if (lType.equals("SITE")){
                MainPanel.isTlic = false;
                MainPanel.isDevLic = false;
		if(EnableApplet()) { 
                    return true;
                } else {
                    JOptionPane.showConfirmDialog(this, "Error Enabling editor (Site)", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                    return false;                
                }
            } else if (!(lType.equals("HOST") || lType.equals("HOST EVALUATION") || lType.equals("HOST DEVELOPER") || lType.equals("SITE EVALUATION") || lType.equals("SITE DEVELOPER") || lType.equals("SITE"))){
		DisableApplet();
		JOptionPane.showConfirmDialog(this,"Invalid CalreMex License. Purchase a license at www.editor-licensing.example.","Error",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
		Empty_Panel.jLabel1.setText("CalreMex License Error: Invalid Type");
                return false;
            }
        } else{
            DisableApplet();
            JOptionPane.showConfirmDialog(this,"Invalid CalreMex License. Purchase a license at www.editor-licensing.example.","Error",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
            Empty_Panel.jLabel1.setText("CalreMex License Error");

            return false;
        }

	// The branches above return in every case, but the compiler cannot see that the else-if chain
	// covers every type, so a final return is still required.
	return false;
    }



    /**
     * Asks the browser to open a javascript: URL in the same frame, which runs the page's load
     * hook so the page can call setLicense and the other methods. Where no handler for that scheme
     * exists the URL constructor throws, and the error is only printed.
     */
    public void doOnLoad(){
        try {
            getAppletContext().showDocument(new URL("javascript:calreMexOnLoad()"),"_self");
        } catch(MalformedURLException e) {
            e.printStackTrace();
        }
	
        SwingUtilities.updateComponentTreeUI(this);
    }

    /**
     * Copies the license fields into the license dialog and status bar, then swaps the placeholder
     * out for the editor. Each step reports its own numbered error dialog, and the result is true
     * only when both the removal and the add succeed.
     */
    private boolean EnableApplet(){
        MainPanel.Lic_Dialog.licOrg = lorg;
        MainPanel.Lic_Dialog.licType = lType;
        MainPanel.Lic_Dialog.licSiteName = lSite;
        MainPanel.Lic_Dialog.licDomain = ldomain;
        MainPanel.setStatusBarLicense();
        boolean result;
        
        try {
            remove(Empty_Panel);
            result = true;
        } catch(Exception ee) {
            result = false;
            JOptionPane.showConfirmDialog(this, "Error Enabling editor (3)", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        }
        
        if(result == true) {
            try {
                // add without a constraint places the editor in the BorderLayout centre, the same
                // place jbInit used.
                this.add(MainPanel);
                result = true;
            } catch(Exception ee) {
                result = false;
                JOptionPane.showConfirmDialog(this, "Error Enabling editor (4)", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showConfirmDialog(this, "Error Enabling editor (5)", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        }
        
        SwingUtilities.updateComponentTreeUI(this);
        
        return result;
    }
    
}
