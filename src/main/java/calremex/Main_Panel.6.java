package calremex;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Main panel of the editor. It holds the layer repository, the undo history, the dialogs and the
 * tool buttons. Field order matters: history and layers_frame are built from Layers, and every
 * dialog uses layers_frame as its owner, so those fields must come after them.
 */
public class Main_Panel extends JPanel {
   editor_applet ParentApplet;
   int SelCorner=10;
   float ImageZoom=1;
   boolean resizeToggle=true, rotateToggle=true;
   ScaledTextPane scaledTextPane;
   Layers_Repository Layers=new Layers_Repository(200, 200, 200);
   History history=new History(10, this, Layers);
   Rectangular_Area CropArea, CopyArea;
   ManualSelection_Area ManualSelectionArea;
   ColorSelection_Area ColorSelectionArea;
   lay_frame layers_frame=new lay_frame(Layers, ImagePane, history, this);
   ImgResize_Dialog ImageResize_Dialog = new ImgResize_Dialog(layers_frame, "Resize / Scale", true);
   License_Dialog Lic_Dialog=new License_Dialog(layers_frame, "License", true);
   SaveImg_Dialog SaveImage_Dialog = new SaveImg_Dialog(layers_frame, "Save Image", true);
   Rotate_Dialog ImageRotate_Dialog=new Rotate_Dialog(layers_frame, "Rotate", true);
   BrightnessContrast_Dialog BrightContrast_Dialog=new BrightnessContrast_Dialog(layers_frame, "Brightness/Contrast", true);
   OpenProject_Dialog Open_Dialog=new OpenProject_Dialog(layers_frame, "Open...", true);
   New_Dialog NewDialog=new New_Dialog(layers_frame, "New...", true);
   ResizeCanvas_Dialog ResizeCanvasDialog=new ResizeCanvas_Dialog(layers_frame, "Canvas Properties", true);
   JScrollPane jScrollPane_Image = new JScrollPane(ImagePanel);
   JToggleButton jToggleButton_Crop = new JToggleButton(new ImageIcon(getClass().getResource("/res/img/add_crop.gif")));
   JToggleButton  jToggleButton_Selection = new JToggleButton(new ImageIcon(getClass().getResource("/res/img/select.gif")));
   /**
    * Hit-tests the mouse against the selected layer's handles and stores the result in SelCorner:
    * 1 top-left, 2 bottom-left, 3 top-right, 4 bottom-right, 6 top middle, 7 left middle, 8 bottom
    * middle, 9 right middle, 5 inside, 10 nowhere. With no layer selected, SelCorner and the
    * cursor are left unchanged.
    */
   void getLayerCursorPosition(int MouseX, int MouseY) {
     if (Layers.SelectedLayer>-1) {
       // X2/Y2 are the last pixel inside the layer. For example, a layer at (10,20) sized 100x50
       // gives X2=109, Y2=69, X3=60, Y3=45.
       int X1=Layers.Layers[Layers.SelectedLayer].LayersX, Y1=Layers.Layers[Layers.SelectedLayer].LayersY;
       int X2=X1+Layers.Layers[Layers.SelectedLayer].Width-1, Y2=Y1+Layers.Layers[Layers.SelectedLayer].Height-1;
       int X3=X1+Layers.Layers[Layers.SelectedLayer].Width/2, Y3=Y1+Layers.Layers[Layers.SelectedLayer].Height/2;
       // Each handle is a 5x5 box, centre ±2. On small layers the boxes overlap, and the first
       // test that matches wins, so corners take priority over middles and the body.
       int CORNER_REC_SIZE=2;
       // While painting or erasing, SelCorner and the cursor keep their last values.
       if (jToggleButton_Eraser.isSelected() || jToggleButton_Paintbrush.isSelected()) {
         return;
       } else if (MouseX>=(X2-CORNER_REC_SIZE) && MouseX<=(X2+CORNER_REC_SIZE) && MouseY>=(Y2-CORNER_REC_SIZE) && MouseY<=(Y2+CORNER_REC_SIZE)) {
         SelCorner=4;
         setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
       } else if (MouseX>=(X1-CORNER_REC_SIZE) && MouseX<=(X1+CORNER_REC_SIZE) && MouseY>=(Y1-CORNER_REC_SIZE) && MouseY<=(Y1+CORNER_REC_SIZE)) {
         SelCorner=1;
         setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
       } else if (MouseX>=(X1-CORNER_REC_SIZE) && MouseX<=(X1+CORNER_REC_SIZE) && MouseY>=(Y2-CORNER_REC_SIZE) && MouseY<=(Y2+CORNER_REC_SIZE)) {
         SelCorner=2;
         setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
       } else if (MouseX>=(X2-CORNER_REC_SIZE) && MouseX<=(X2+CORNER_REC_SIZE) && MouseY>=(Y1-CORNER_REC_SIZE) && MouseY<=(Y1+CORNER_REC_SIZE)) {
         SelCorner=3;
         setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
       } else if (MouseX>=(X3-CORNER_REC_SIZE) && MouseX<=(X3+CORNER_REC_SIZE) && MouseY>=(Y1-CORNER_REC_SIZE) && MouseY<=(Y1+CORNER_REC_SIZE)) {
         SelCorner=6;
         setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
       } else if (MouseX>=(X2-CORNER_REC_SIZE) && MouseX<=(X2+CORNER_REC_SIZE) && MouseY>=(Y3-CORNER_REC_SIZE) && MouseY<=(Y3+CORNER_REC_SIZE)) {
         SelCorner=9;
         setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
       } else if (MouseX>=(X3-CORNER_REC_SIZE) && MouseX<=(X3+CORNER_REC_SIZE) && MouseY>=(Y2-CORNER_REC_SIZE) && MouseY<=(Y2+CORNER_REC_SIZE)) {
         SelCorner=8;
         setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
       } else if (MouseX>=(X1-CORNER_REC_SIZE) && MouseX<=(X1+CORNER_REC_SIZE) && MouseY>=(Y3-CORNER_REC_SIZE) && MouseY<=(Y3+CORNER_REC_SIZE)) {
         SelCorner=7;
         setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
       } else if (MouseX>=X1 && MouseX<=X2 && MouseY>=Y1 && MouseY<=Y2 ) {
         SelCorner=5;
         setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
       } else {
         setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         SelCorner=10;
       }
     }
   }
   /**
    * When resizeToggle is false, only the selected layer can be resized and the scope radios are
    * disabled.
    */
   void jButton_ImageSize_actionPerformed(ActionEvent e) {
     MenuNavigation(7);
     if (resizeToggle==false) {
     ImageResize_Dialog.imageRadioStatus=false;
     ImageResize_Dialog.layerRadioStatus=true;
     ImageResize_Dialog.jRadioButton_AllLayers.setEnabled(false);
     ImageResize_Dialog.jRadioButton_SelectedLayer.setEnabled(false);
     } else  {
     ImageResize_Dialog.imageRadioStatus=true;
     ImageResize_Dialog.layerRadioStatus=false;
     ImageResize_Dialog.jRadioButton_AllLayers.setEnabled(true);
     ImageResize_Dialog.jRadioButton_SelectedLayer.setEnabled(true);
    }
     if  (ImageResize_Dialog.ShowDialog(Layers.GetImageWidth(), Layers.GetImageHeight())) {
        // The SelectedLayer check is needed before indexing Layers.Layers in the single-layer
        // branch.
        if ( (ImageResize_Dialog.jRadioButton_SelectedLayer.isSelected()==true && Layers.SelectedLayer>=0)  || ImageResize_Dialog.jRadioButton_AllLayers.isSelected()==true) {
           double WidthInPercents, HeightInPercents;
           // The values are read into doubles so the pixel-to-percent division below is not
           // integer division.
           WidthInPercents = ImageResize_Dialog.jTextField_Width.getIntValue(); HeightInPercents = ImageResize_Dialog.jTextField_Height.getIntValue();
           // Pixel values are turned into percentages of the image or layer size. For example, 300
           // px on a 400 px image gives 75 %.
           if (ImageResize_Dialog.jComboBox_Type.getSelectedIndex()!=1) { //If is selected pixels (not percents)
              if (ImageResize_Dialog.jRadioButton_AllLayers.isSelected()==true) {
                 WidthInPercents=WidthInPercents/Layers.GetImageWidth()*100; HeightInPercents=HeightInPercents/Layers.GetImageHeight()*100;
              } else {
                 WidthInPercents=WidthInPercents/Layers.Layers[Layers.SelectedLayer].Width*100; HeightInPercents=HeightInPercents/Layers.Layers[Layers.SelectedLayer].Height*100;
              }
          }
           if (ImageResize_Dialog.jRadioButton_AllLayers.isSelected()==true) {
              try {
                 switch (ImageResize_Dialog.jComboBox_InterpolationType.getSelectedIndex()) {
                    case 0: {
                        // Combo index 0 maps to interpolation mode 2 and index 1 to mode 1.
                        // ResizeAll takes whole percents, so 75.9 becomes 75.
                        Layers.ResizeAll((int)WidthInPercents, (int)HeightInPercents, 2);
                        break;
                    }
                    case 1: {
                        Layers.ResizeAll((int)WidthInPercents, (int)HeightInPercents, 1);
                        break;
                    }
                 }
                 // The new image size uses the unrounded percentage. For example, 400 px at 75.9 %
                 // gives 303.
                 int NewImageWidth=(int)(WidthInPercents/(double)100*Layers.GetImageWidth()), NewImageHeight=(int)(HeightInPercents/(double)100*Layers.GetImageHeight());
                 Layers.SetImageWidth(NewImageWidth); Layers.SetImageHeight(NewImageHeight);
                 // A history entry is added only when the resize did not throw.
                 history.addNewLayers(Layers);
              } catch (Exception e1) {
              }
           } else {
              try {
                 switch (ImageResize_Dialog.jComboBox_InterpolationType.getSelectedIndex()) {
                    case 0: {
                        Layers.Layers[Layers.SelectedLayer].Resize(WidthInPercents, HeightInPercents, 2, true);
                        break;
                    }
                    case 1: {
                        Layers.Layers[Layers.SelectedLayer].Resize(WidthInPercents, HeightInPercents, 1, true);
                        break;
                    }
                 }
                 history.addNewLayers(Layers);
              } catch (Exception e1) { }
           }
           // This runs even if the resize threw.
           ChangeSizeImagePanel();
       }
     }
   }
   void jButton_License_actionPerformed(ActionEvent e) {
     MenuNavigation(7);
     Lic_Dialog.ShowDialog();
   }

   void jButton_SaveImage_actionPerformed(ActionEvent e) {
     wmarkImage();
     MenuNavigation(7);
     SaveImage_Dialog.ShowDialog(Layers);
   }
   void jButton_Rotate_actionPerformed(ActionEvent e) {
     MenuNavigation(7);
     if (rotateToggle==false) {
    	ImageRotate_Dialog.jRadioButton_AllLayers.setEnabled(false);
     	ImageRotate_Dialog.jRadioButton_SelectedLayer.setEnabled(false);
     	ImageRotate_Dialog.imageRadioStatus=false;
    	ImageRotate_Dialog.layerRadioStatus=true;
     } else  {
     	ImageRotate_Dialog.jRadioButton_AllLayers.setEnabled(true);
     	ImageRotate_Dialog.jRadioButton_SelectedLayer.setEnabled(true);
     	ImageRotate_Dialog.imageRadioStatus=true;
     	ImageRotate_Dialog.layerRadioStatus=false;
     }
     if (ImageRotate_Dialog.ShowDialog()) {
        // Going through Number accepts whatever numeric type the spinner model returns.
        int RotateAngle=((Number)ImageRotate_Dialog.AngleSpinner.getValue()).intValue();
        // Left rotates with direction 1; anything else uses direction 2.
        if (ImageRotate_Dialog.jRadioButton_Left.isSelected()) {
           if (ImageRotate_Dialog.jRadioButton_AllLayers.isSelected()) {
              Layers.RotateAll(RotateAngle, 1);
           } else if (Layers.SelectedLayer>=0){
              Layers.Layers[Layers.SelectedLayer].Rotate(RotateAngle, 1);
           }
        } else {
           if (ImageRotate_Dialog.jRadioButton_AllLayers.isSelected()) {
              Layers.RotateAll(RotateAngle, 2);
           } else if (Layers.SelectedLayer>=0){
              Layers.Layers[Layers.SelectedLayer].Rotate(RotateAngle, 2);
           }
        }
        // The panel is resized before the snapshot is recorded.
        ChangeSizeImagePanel();
        history.addNewLayers(Layers);
     }
   }
   void jButton_Contrast_actionPerformed(ActionEvent e) {
     // This does not call MenuNavigation, so the active tool and any selection overlays stay in
     // place.
     BrightContrast_Dialog.show();
   }
   void jButton_Open_actionPerformed(ActionEvent e) {
     MenuNavigation(7);
     if (Open_Dialog.ShowDialog(Layers, this, ParentApplet)) {
        // Layers is replaced by a new object. layers_frame must be pointed at it and history
        // cleared against it, or both keep working on the old repository.
        Layers=Open_Dialog.OpenLayers; Open_Dialog.OpenLayers=null;
        layers_frame.Layers=Layers;
        Layers.SetSelectedLayer(0);
        history.Clear(Layers);
        ChangeSizeImagePanel();
     }
   }
   void jButton_New_actionPerformed(ActionEvent e) {
     MenuNavigation(7);
     // The dialog works on the existing Layers object, so only the list and history need
     // refreshing afterwards.
     if (NewDialog.ShowDialog(Layers)) {
      NewDialog.NewLayers=null;
      layers_frame.jList_layers.setListData(Layers.GetTitles());
      layers_frame.jList_layers.setSelectedIndex(0);
      history.Clear(Layers);
      ChangeSizeImagePanel();
     }
   }
   void jButton_ResizeCanvas_actionPerformed(ActionEvent e) {
     MenuNavigation(7);
     if (ResizeCanvasDialog.ShowDialog(Layers)) {
       ChangeSizeImagePanel();
       history.addNewLayers(Layers);
     }
   }
   void jButton_FitCanvas_actionPerformed(ActionEvent e) {
     MenuNavigation(7);
     // Fitting is skipped when there are no layers, and no history entry is added.
     if (Layers.LayersCount>0) {
        Layers.FitCanvas(); ChangeSizeImagePanel();
        history.addNewLayers(Layers);
     }
   }
   void jComboBox_Zoom_actionPerformed(ActionEvent e) {
     // Entries 0–2 are the fit modes. From index 3 on, the text is "N %" and becomes a factor,
     // e.g. "200 %" → 2.0. The space before % is required by lastIndexOf.
     if (jComboBox_Zoom.getSelectedIndex()>=3) {
        String Number=(String)jComboBox_Zoom.getSelectedItem();
        Number=Number.substring(0, Number.lastIndexOf(" %"));
        ImageZoom=Float.parseFloat(Number)/100;
     } else {
        // All three fit entries use the viewport size inside its border.
        FitToWindow((int)jScrollPane_Image.getViewportBorderBounds().getWidth(), (int)jScrollPane_Image.getViewportBorderBounds().getHeight());
     }
     // Layers gets its own copy of the zoom, so the two must be set together.
     Layers.ImageZoom=ImageZoom;
     ChangeSizeImagePanel();
   }
   
   /**
    * Button for text-editing.
    */
 JToggleButton jToggleButton_AddTextLayer = new JToggleButton(new ImageIcon(getClass().getResource("/res/img/add_text_layer.gif")));
   /**
    * It applies the Crop
    */
 JButton jButton_PerformCrop = new JButton(new ImageIcon(getClass().getResource("/res/img/perform_crop.gif")));
   
   /**
    * Contains all zoom options.
    */
 JComboBox jComboBox_Zoom = new JComboBox(new String[] { "Fit to Window","Fit to Width", "Fit to Height", "100 %", "25 %", "50 %", "200 %", "300 %", "800 %" });
   
   /**
    *Toolbar for the texts.
    */
 JToolBar jToolBar_TextParam1 = new JToolBar();
   /**
    * Button to select an area, which becomes than highlighted. This is used for freehand selection.
    */
 JToggleButton jToggleButton_ManualSelection = new JToggleButton(new ImageIcon(getClass().getResource("/res/img/manual_selection.gif")));
   /**
    * Button for the color selection.
    */
 JToggleButton jToggleButton_ColorSelection = new JToggleButton(new ImageIcon(getClass().getResource("/res/img/magic_wand.gif")));
   /**
    * Toolbar #2 for text.
    */
 JToolBar jToolBar_TextParam2 = new JToolBar();
   /**
    * Toolbar for the brush parameters.
    */
 JToolBar jToolBar_BrushParam = new JToolBar();
   /**
    * Button for Paintbrush.
    */
 JToggleButton jToggleButton_Paintbrush = new JToggleButton(new ImageIcon(getClass().getResource("/res/img/paintbrush.gif")));
   /**
    * Button to erase something.
    */
 JToggleButton jToggleButton_Eraser = new JToggleButton(new ImageIcon(getClass().getResource("/res/img/eraser.gif")));
   /**
    * Button for line.
    */
 JToggleButton jToggleButton_Line = new JToggleButton(new ImageIcon(getClass().getResource("/res/img/line.gif")));
   /**
    * Draw rectangle.
    */
 JToggleButton jToggleButton_Rectangle = new JToggleButton(new ImageIcon(getClass().getResource("/res/img/rectangle.gif")));
   /**
    * Draw Ellipse..or circle.
    */
 JToggleButton jToggleButton_Ellipse = new JToggleButton(new ImageIcon(getClass().getResource("/res/img/ellipse.gif")));
   /**
    * Toolbar for shapes.
    */
 JToolBar jToolBar_ShapeParam = new JToolBar();
   /**
    * Switches the active tool. The codes are 1 line, 2 rectangle, 3 ellipse, 4 text, 5 eraser, 6
    * paintbrush, 8 selection, 9 manual selection, 10 color selection, 11 crop. 7 is passed by
    * dialog buttons and selects no tool. Any selection, crop or text-editing overlay is removed on
    * every call, even when the same tool is chosen again.
    */
   void MenuNavigation(int currentMenuButton) {
	/**
	  Those are important while resetting Selection area.
	*/
 if(CopyArea!=null){
  jToggleButton_Selection.setSelected(false); 
   ImagePanel.remove(CopyArea); CopyArea=null; 
}
   if(currentMenuButton!=8){
    jToggleButton_Selection.setSelected(false);
    jToggleButton_Selection.setBorderPainted(false);
  
}else 
if(currentMenuButton==8) { jToggleButton_Selection.setSelected(true); jToggleButton_Selection.setBorderPainted(true);
 }
		if(ManualSelectionArea!=null){
  jToggleButton_ManualSelection.setSelected(false); 
   ImagePanel.remove(ManualSelectionArea); ManualSelectionArea=null; 
}
   if(currentMenuButton!=9){
    jToggleButton_ManualSelection.setSelected(false); 
   jToggleButton_ManualSelection.setBorderPainted(false);
  
}else 
if( currentMenuButton==9){ jToggleButton_ManualSelection.setSelected(true);
   jToggleButton_ManualSelection.setBorderPainted(true);
  
}
		if(ColorSelectionArea!=null){
  jToggleButton_ColorSelection.setSelected(false); 
   ImagePanel.remove(ColorSelectionArea); ColorSelectionArea=null; 
}
   if(currentMenuButton!=10){
    jToggleButton_ColorSelection.setSelected(false); 
   jToggleButton_ColorSelection.setBorderPainted(false);
  
}else 
if( currentMenuButton==10){ jToggleButton_ColorSelection.setSelected(true);
   jToggleButton_ColorSelection.setBorderPainted(true);
  
}

   if(currentMenuButton!=11){
    jToggleButton_Crop.setSelected(false); 
   jToggleButton_Crop.setBorderPainted(false);
  
}else 
if( currentMenuButton==11){ jToggleButton_Crop.setSelected(true);
   jToggleButton_Crop.setBorderPainted(true);
  
}
		if(currentMenuButton!=4){
   jToggleButton_AddTextLayer.setSelected(false);
   jToggleButton_AddTextLayer.setBorderPainted(false);
}else
if(currentMenuButton==4 ){
   jToggleButton_AddTextLayer.setSelected(true);
   jToggleButton_AddTextLayer.setBorderPainted(true);
}
		
		// Dropping the crop area also disables Perform Crop, since there is nothing left to apply.
		if(CropArea!=null){
    jToggleButton_ManualSelection.setSelected(false); 
   ImagePanel.remove(CropArea);
   	jButton_PerformCrop.setEnabled(false);
    CropArea=null;
}
		// Toolbars are shown or hidden, and the layout redone, only when their visibility actually
		// changes.
		if(currentMenuButton==4){
   if(!jToolBar_TextParam1.isVisible()){
	 jToolBar_TextParam1.setVisible(true);
	 jToolBar_TextParam2.setVisible(true);
	 Design_ToolBars();
	 Design_ToolBars(); 
}
}else{
   jToggleButton_AddTextLayer.setSelected(false);
if(jToolBar_TextParam1.isVisible()){
	 jToolBar_TextParam1.setVisible(false);
	 jToolBar_TextParam2.setVisible(false);
	 Design_ToolBars();
	 Design_ToolBars();
}
}

// Closes any text edit in progress on the selected layer. A layer left with empty text is deleted;
// otherwise the edit is recorded in history. This assumes the selected layer is still the text
// layer being edited.
if(scaledTextPane !=null){
        Layers.Layers[Layers.SelectedLayer].setScaleEditingText(false);
       ImagePanel.remove(scaledTextPane);
    	 scaledTextPane=null;
    	 // The text is read from the layer's own pane, because the panel's reference was just
    	 // cleared.
    	 if(Layers.Layers[Layers.SelectedLayer].scaledTextPane.getText().length() == 0)
    	 Layers.Delete(Layers.SelectedLayer);
    	 else 
    	 history.addNewLayers(Layers);
    	jToggleButton_AddTextLayer.setSelected(false);
  }
  
   if(currentMenuButton!=6){
   jToggleButton_Paintbrush.setSelected(false);
   jToggleButton_Paintbrush.setBorderPainted(false);
}else if(currentMenuButton==6){
   jToggleButton_Paintbrush.setSelected(true);
   jToggleButton_Paintbrush.setBorderPainted(true);
}
		
		if(currentMenuButton!=5){
   jToggleButton_Eraser.setSelected(false);
   jToggleButton_Eraser.setBorderPainted(false);
}else if(currentMenuButton==5){
   jToggleButton_Eraser.setSelected(true);
   jToggleButton_Eraser.setBorderPainted(true);
}
		
		if(currentMenuButton!=1){
   jToggleButton_Line.setSelected(false);
   jToggleButton_Line.setBorderPainted(false);
}else if(currentMenuButton!=1){
   jToggleButton_Line.setSelected(true);
   jToggleButton_Line.setBorderPainted(true);
}
		
		if(currentMenuButton!=2){
   jToggleButton_Rectangle.setSelected(false);
   jToggleButton_Rectangle.setBorderPainted(false);
}else if(currentMenuButton!=2){
   jToggleButton_Rectangle.setSelected(true);
   jToggleButton_Rectangle.setBorderPainted(true);
}
		
		
		if(currentMenuButton!=3){
   jToggleButton_Ellipse.setSelected(false);
   jToggleButton_Ellipse.setBorderPainted(false);
}else if(currentMenuButton!=3){
   jToggleButton_Ellipse.setSelected(true);
   jToggleButton_Ellipse.setBorderPainted(true);
}
		
// The shape toolbar is shown for line, rectangle and ellipse.
if(currentMenuButton==1 ||currentMenuButton==2 ||currentMenuButton==3 ){
   if(!jToolBar_ShapeParam.isVisible()){
	 jToolBar_ShapeParam.setVisible(true);
	 Design_ToolBars();
	 Design_ToolBars();
}
}else {
// For other tools it stays visible while the selected layer is a shape. The SelectedLayer check
// guards the array index.
if( Layers.SelectedLayer<0 || ! Layers.Layers[Layers.SelectedLayer].isShape())
if(jToolBar_ShapeParam.isVisible()){
	 jToolBar_ShapeParam.setVisible(false);
	 Design_ToolBars();
	 Design_ToolBars();
}
}
		
// Paintbrush and eraser share the brush toolbar.
if(currentMenuButton==6 ||currentMenuButton==5 ){
   if(!jToolBar_BrushParam.isVisible()){
	 jToolBar_BrushParam.setVisible(true);
	 Design_ToolBars();
	 Design_ToolBars();
}
}else{
  if(jToolBar_BrushParam.isVisible()){
	 jToolBar_BrushParam.setVisible(false);
	 Design_ToolBars();
	 Design_ToolBars();
}
}	
   	}
}
