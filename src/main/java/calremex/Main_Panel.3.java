package calremex;

import com.sun.jimi.core.Jimi;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.net.URL;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Main editor panel that ties together layers, history, selection areas, the clipboard and the
 * toolbar actions.
 */
public class Main_Panel extends JPanel {

   // Actual zoom
   float ImageZoom = 1.0f;

   boolean fitImageLayers = false;
   /**
    * Percent values applied to the fit factors when fitImageLayers is set. 100 means no extra
    * scaling.
    */
   double scaleImageLayerX = 100, scaleImageLayerY = 100;

   JLayerTextPane LayerTextPane = null;
   ScaledTextPane scaledTextPane = null;

   // Layers
   Layers_Repository Layers = new Layers_Repository(200,200,200);

   // History
   History history = new History(10,this,Layers);

   // Area for Crop
   Rectangular_Area CropArea = null;
   // Area for Copy
   Rectangular_Area CopyArea = null;
   // Area for manual-selection
   ManualSelection_Area ManualSelectionArea = null;
   // Area for color-selection
   ColorSelection_Area ColorSelectionArea = null;

   EditorClipboard ClipBrd = new EditorClipboard();

   // Layers-Frame
   lay_frame layers_frame = new lay_frame(Layers,ImagePane,history,this);

   //Crop-Button
   JToggleButton jToggleButton_Crop = new JToggleButton(new ImageIcon(getClass().getResource("/res/img/add_crop.gif")));
   //Selection-Button
   JToggleButton jToggleButton_Selection = new JToggleButton(new ImageIcon(getClass().getResource("/res/img/select.gif")));
   //Add Text Layer
   JToggleButton jToggleButton_AddTextLayer = new JToggleButton(new ImageIcon(getClass().getResource("/res/img/add_text_layer.gif")));
   //Perform Crop
   JButton jButton_PerformCrop = new JButton(new ImageIcon(getClass().getResource("/res/img/perform_crop.gif")));
   //TextParam1
   JToolBar jToolBar_TextParam1 = new JToolBar();
   //Manual-Selection
   JToggleButton jToggleButton_ManualSelection = new JToggleButton(new ImageIcon(getClass().getResource("/res/img/manual_selection.gif")));
   //Color-Selection
   JToggleButton jToggleButton_ColorSelection = new JToggleButton(new ImageIcon(getClass().getResource("/res/img/magic_wand.gif")));
   //TextParam2
   JToolBar jToolBar_TextParam2 = new JToolBar();


   public String getAppletInfo() {
      return "Applet Information";
   }

   public String[][] getParameterInfo() {
      return null;
   }

   //open Layers-Frame
   void bt_layers_actionPerformed(ActionEvent e) {
      layers_frame.setVisible(true);
   }

   void jButton_AddImageLayer_actionPerformed(ActionEvent e) {
      MenuNavigation(7);

      JFileChooser ImageChooser = new JFileChooser();
      ImageChooser.setSize(200,200);
      // Only the listed filters are offered. The last one added, "All image formats", becomes the
      // active filter.
      ImageChooser.setAcceptAllFileFilterUsed(false);

      ExtensionFileFilter jpgFilter = new ExtensionFileFilter();
      jpgFilter.addExtension(".jpg");
      jpgFilter.addExtension(".jpeg");
      jpgFilter.setDescription("JPEG (*.jpg, *.jpeg)");

      ExtensionFileFilter gifFilter = new ExtensionFileFilter();
      gifFilter.addExtension(".gif");
      gifFilter.setDescription("GIF (*.gif)");

      ExtensionFileFilter pngFilter = new ExtensionFileFilter();
      pngFilter.addExtension(".png");
      pngFilter.setDescription("PNG (*.png)");

      ExtensionFileFilter bmpFilter = new ExtensionFileFilter();
      bmpFilter.addExtension(".bmp");
      bmpFilter.setDescription("BMP (*.bmp)");

      ExtensionFileFilter allFormatsFilter = new ExtensionFileFilter();
      allFormatsFilter.addExtension(".gif");
      allFormatsFilter.addExtension(".jpg");
      allFormatsFilter.addExtension(".jpeg");
      allFormatsFilter.addExtension(".bmp");
      allFormatsFilter.addExtension(".png");
      allFormatsFilter.setDescription("All image formats");

      ImageChooser.addChoosableFileFilter(bmpFilter);
      ImageChooser.addChoosableFileFilter(pngFilter);
      ImageChooser.addChoosableFileFilter(gifFilter);
      ImageChooser.addChoosableFileFilter(jpgFilter);
      ImageChooser.addChoosableFileFilter(allFormatsFilter);


      int returnVal = ImageChooser.showOpenDialog(this);
      if(returnVal == JFileChooser.APPROVE_OPTION) {
         String fileName = ImageChooser.getSelectedFile().getAbsolutePath();
         try {
            URL ImageURL = new URL("file:/"+fileName);
            Image Img = Jimi.getImage(ImageURL);
            MediaTracker tracker = new MediaTracker(this);
            tracker.addImage(Img,1);
            tracker.waitForAll();

            // After waitForAll, a width of -1 means the image could not be loaded. Throwing sends
            // control to the catch, which shows the "Can't read file" dialog.
            if (Img.getWidth(null) == -1) throw new Exception();

            // Centers the new layer on the canvas. A 120-wide image on a 200-wide canvas gets x =
            // 40. An image wider than the canvas gives a negative offset, which is clamped to 0.
            int x = (Layers.GetImageWidth()-Img.getWidth(null))/2;
            int y = (Layers.GetImageHeight()-Img.getHeight(null))/2;

            if (x<0) x=0;
            if (y<0) y=0;

            Layers.AddLayer(Img,x,y,"Image "+fileName);

            if (fitImageLayers) {
               // The last index is treated as the layer AddLayer just created, and it becomes the
               // selected layer.
               Layers.SelectedLayer = (Layers.LayersCount-1);
               // Fit factors are percentages of the canvas over the layer. For a 200x200 canvas
               // and a 400x800 image, X = 50 and Y = 25.
               double scaleImgY = (double)Layers.ImageHeight/(double)Layers.Layers[Layers.SelectedLayer].Height*(double)100;
               double scaleImgX = (double)Layers.ImageWidth/(double)Layers.Layers[Layers.SelectedLayer].Width*(double)100;

               // With scaleImageLayerX/Y at 100 the fit factors are unchanged. At 50 they are
               // halved, fitting the layer to half the canvas.
               scaleImgX *= (scaleImageLayerX/(double)100);
               scaleImgY *= (scaleImageLayerY/(double)100);

               // Only the smaller factor is applied, on both axes, so the aspect ratio is kept. It
               // is applied only when below 100, so layers are shrunk but never enlarged. In the
               // example above, 25 is used, giving 100x200.
               if (scaleImgX < scaleImgY && scaleImgX < (double)100) {
                     Layers.Layers[Layers.SelectedLayer].Resize(scaleImgX,scaleImgX,0x02, true);
               } else
               if (scaleImgY < scaleImgX && scaleImgY < (double)100) {
                     Layers.Layers[Layers.SelectedLayer].Resize(scaleImgY,scaleImgY,0x02, true);
               }
            }

            ChangeSizeImagePanel();

            // The history entry is taken after any fit resize, so undo restores the layer as it
            // was placed.
            history.addNewLayers(Layers);
         }
         catch(Exception ee) {
            System.out.println(ee);
            JOptionPane.showConfirmDialog(this,
                  "Can't read file "+fileName,
                  "Error",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
         }

         // Runs on both the success and the failure path, so the panel is resized even when
         // loading fails.
         ChangeSizeImagePanel();
      }
   }

   void jToggleButton_AddTextLayer_actionPerformed(ActionEvent e) {
      if (jToggleButton_AddTextLayer.isSelected()) {
         MenuNavigation(4);
      } else {
         if (scaledTextPane != null) {
            endTextEditing();
            jToggleButton_AddTextLayer.setBorderPainted(false);
         } else {
            jToolBar_TextParam1.setVisible(false);
            jToolBar_TextParam2.setVisible(false);
            Design_ToolBars();
            Design_ToolBars();
         }
      }
   }

   void jToggleButton_Crop_actionPerformed(ActionEvent e) {
      // Toggles the crop area: the first press creates it, the second removes it. Perform Crop is
      // enabled only while the area exists.
      if (CropArea == null) {
         MenuNavigation(11);
         CropArea = new Rectangular_Area(60,60,ImageZoom);
         ImagePanel.add(CropArea, null);
         jButton_PerformCrop.setEnabled(true);
         ImagePane.repaint();
      } else {
         ImagePanel.remove(CropArea);
         jButton_PerformCrop.setEnabled(false);
         CropArea = null;
         ImagePane.repaint();
      }
   }

   void jButton_Layers_actionPerformed(ActionEvent e) {
      MenuNavigation(7);
      layers_frame.jList_layers.setListData(Layers.GetTitles());
      layers_frame.show();
   }

   void jButton_PerformCrop_actionPerformed(ActionEvent e) {
      if (CropArea != null) {
         // All layers are cropped to the same rectangle, and the result is recorded as one history
         // entry.
         Layers.CropAll(CropArea.getRect());
         history.addNewLayers(Layers);

         ImagePanel.remove(CropArea);
         jToggleButton_Crop.setSelected(false);
         jToggleButton_Crop.setBorderPainted(false);
         jButton_PerformCrop.setEnabled(false);
         jButton_PerformCrop.setBorderPainted(false);
         CropArea = null;
         ChangeSizeImagePanel();
      }
   }

   void jButton_Copy_actionPerformed(ActionEvent e) {

// Rectangular Area
      if (CopyArea != null && Layers.SelectedLayer >= 0) {
         Image Img = Layers.Layers[Layers.SelectedLayer].CopyFromLayer(CopyArea.getRect());
         if (Img != null) {
            ClipBrd.ImageToClipboard(Img);
            ImagePanel.remove(CopyArea);
            jToggleButton_Selection.setSelected(false);
            CopyArea = null;
            ImagePane.repaint();
         }
      }

// Manual selection
      if (ManualSelectionArea != null && Layers.SelectedLayer >= 0) {
         Image Img = Layers.Layers[Layers.SelectedLayer].CopyFromLayer(ManualSelectionArea);
         if (Img != null) {
            ClipBrd.ImageToClipboard(Img);
            ImagePanel.remove(ManualSelectionArea);
            jToggleButton_ManualSelection.setSelected(false);
            ManualSelectionArea = null;
            ImagePane.repaint();
         }
      }

// Color selection
      if (ColorSelectionArea != null && Layers.SelectedLayer >= 0) {
         Image Img = Layers.Layers[Layers.SelectedLayer].CopyFromLayer(ColorSelectionArea);
         if (Img != null) {
            ClipBrd.ImageToClipboard(Img);
            ImagePanel.remove(ColorSelectionArea);
            jToggleButton_ColorSelection.setSelected(false);
            ColorSelectionArea = null;
            ImagePane.repaint();
         }
      }

   }

   void jToggleButton_Selection_actionPerformed(ActionEvent e) {
      // A null CopyArea means no rectangular selection is shown. Pressing the button again removes
      // the existing one.
      if (CopyArea == null) {
         MenuNavigation(8);
         CopyArea = new Rectangular_Area(60,60,ImageZoom);
         ImagePanel.add(CopyArea, null);
         ImagePane.repaint();
      } else {
         ImagePanel.remove(CopyArea);
         CopyArea = null;
         ImagePane.repaint();
      }
   }

   void jButton_Paste_actionPerformed(ActionEvent e) {
      if (!ClipBrd.isEmpty) {
         // Pasted content always becomes a new layer at the top-left corner.
         Layers.AddLayer(ClipBrd.ImageFromClipboard(),0,0,"Copy layer");
         history.addNewLayers(Layers);
         ChangeSizeImagePanel();
      }
   }

   void jButton_Cut_actionPerformed(ActionEvent e) {

// Rectangular Area
      if (CopyArea != null && Layers.SelectedLayer >= 0) {
         Image Img = Layers.Layers[Layers.SelectedLayer].CutFromLayer(CopyArea.getRect());
         if (Img != null) {
            ClipBrd.ImageToClipboard(Img);
            ImagePanel.remove(CopyArea);
            jToggleButton_Selection.setSelected(false);
            CopyArea = null;
            ImagePane.repaint();
         }
      }

// Color selection
      if (ColorSelectionArea != null && Layers.SelectedLayer >= 0) {
         Image Img = Layers.Layers[Layers.SelectedLayer].CutFromLayer(ColorSelectionArea);
         if (Img != null) {
            ClipBrd.ImageToClipboard(Img);
            ImagePanel.remove(ColorSelectionArea);
            jToggleButton_ColorSelection.setSelected(false);
            ColorSelectionArea = null;
            ImagePane.repaint();
         }
      }

// Manual selection
      if (ManualSelectionArea != null && Layers.SelectedLayer >= 0) {
         Image Img = Layers.Layers[Layers.SelectedLayer].CutFromLayer(ManualSelectionArea);
         if (Img != null) {
            ClipBrd.ImageToClipboard(Img);
            ImagePanel.remove(ManualSelectionArea);
            jToggleButton_ManualSelection.setSelected(false);
            ManualSelectionArea = null;
            ImagePane.repaint();
         }
      }

   }

   /**
    * Requires a valid SelectedLayer and a non-null LayerTextPane that is attached to a parent and
    * has at least one component listener.
    */
   public void endTextEditing() {
      jToggleButton_AddTextLayer.setSelected(false);
      jToggleButton_AddTextLayer.setBorderPainted(false);
      Layers.Layers[Layers.SelectedLayer].setEditingText(false);
      LayerTextPane.getParent().remove(LayerTextPane);
      LayerTextPane.removeComponentListener(LayerTextPane.getComponentListeners()[0]);
      LayerTextPane = null;
      // The layer's own text pane is read here, because the field was just cleared. An empty text
      // layer is deleted and leaves no history entry.
      if (Layers.Layers[Layers.SelectedLayer].LayerTextPane.getText().length() == 0) {
         Layers.Delete(Layers.SelectedLayer);
      } else {
         history.addNewLayers(Layers);
      }
      jToolBar_TextParam1.setVisible(false);
      jToolBar_TextParam2.setVisible(false);
      Design_ToolBars();
      Design_ToolBars();
      ChangeSizeImagePanel();
   }

   public void endScaleTextEditing() {
      jToggleButton_AddTextLayer.setSelected(false);
      jToggleButton_AddTextLayer.setBorderPainted(false);
      // The layer takes the current zoom before scaled editing ends, so its text matches the
      // displayed scale.
      Layers.Layers[Layers.SelectedLayer].ImageZoom = ImageZoom;
      Layers.Layers[Layers.SelectedLayer].setScaleEditingText(false);
      scaledTextPane = null;
      // As in endTextEditing, an empty text layer is deleted instead of being recorded in history.
      if (Layers.Layers[Layers.SelectedLayer].scaledTextPane.getText().length() == 0) {
         Layers.Delete(Layers.SelectedLayer);
      } else {
         history.addNewLayers(Layers);
      }
      jToolBar_TextParam1.setVisible(false);
      jToolBar_TextParam2.setVisible(false);
      Design_ToolBars();
      Design_ToolBars();
      ChangeSizeImagePanel();
   }

}
