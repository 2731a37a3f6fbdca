package calremex;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class Main_Panel  extends JPanel{
    //-----------------------------------------------------------------------
    //Встречающиеся параметры
    //-----------------------------------------------------------------------
    // ссылка на аплет
    editor_applet ParentApplet;
    //-----------------------------------------------------------------------
    //Параметры состояния
    //-----------------------------------------------------------------------
    // Прошлые координаты мыши на изображении
    Point oldMouseCoords = new Point(0,0);
    // Новые координаты мыши
    Point MouseCoords = new Point(0,0);
    // Координаты мыши при нажатии при методе Drag
    Point StartDragMouseCoords = new Point(0,0);
    // Координаты дополнительного слоя при нажатии при методе Drag
    Point StartDragLayersCoords = new Point(0,0);
    /**
     * Unlike the drag points, this is kept in unscaled panel coordinates and divided by the zoom
     * on release.
     */
    Point StartShapeDrawing = new Point(0,0);
    // Цвет текста
    Color TextColor = new Color(0,0,0,255);
    // Цвет рисования
    Color BrushColor = new Color(0,0,0,255);
    // Цвет линии
    Color LineColor = new Color(0,0,0,255);
    // Цвет заливки
    Color FillColor = new Color(0,0,0,255);
    // Размеры квадрата захвата угла
    int SelCorner = 10;
    // Переменные, хранящие значения коэфициента масштабирования изображения
    float ImageZoom = 1f;
    //-----------------------------------------------------------------------
    //Перемен
    //-----------------------------------------------------------------------
    // Величины старого слоя, который ресайзят
    int StartResizeX1;
    /**
     * Together with StartResizeX1, these hold the selected layer's origin and size at the moment
     * of the press.
     */
    int StartResizeY1;
    int StartResizeWidth;
    int StartResizeHeight;
    //-----------------------------------------------------------------------
    //Обработка мыши
    //-----------------------------------------------------------------------
    // Невидимый курсор - для кистей
    Cursor NullCursor = Toolkit.getDefaultToolkit().createCustomCursor(NullCursorImage,new Point(0, 0) , "");
    // Мышь находится над ImagePanel
    boolean MouseOnImagePanel = false;
    //-----------------------------------------------------------------------
    //Объекты
    //-----------------------------------------------------------------------
    //Текстовая часть слоя
    JLayerTextPane LayerTextPane;
    ScaledTextPane scaledTextPane;

    // Менеджер слоев
    Layers_Repository Layers = new Layers_Repository(200,200,200);
    // История изменений
    History history = new History(10, this, Layers);
    // Активный ли инструмент выбора поля
    Rectangular_Area CropArea;
    // Область копирования
    Rectangular_Area CopyArea;

    // Схема выделения кистью
    ManualSelection_Area ManualSelectionArea;
    //  Схема выделения по цвету
    ColorSelection_Area ColorSelectionArea;

    //-----------------------------------------------------------------------
    //Панели инструментов
    //-----------------------------------------------------------------------
    JPanel jPanel_ToolBar = new JPanel();
    // Кнопка набора текста
    JToggleButton jToggleButton_AddTextLayer = new JToggleButton(new ImageIcon(getClass().getResource("/res/img/add_text_layer.gif")));
    // Включение тени
    JCheckBox ShadowCheckBox = new JCheckBox("Shadow");
    JToolBar jToolBar_TextParam1 = new JToolBar();
    JToolBar jToolBar10 = new JToolBar();
    // Параметры тени
    JToolBar jToolBarShadowParam = new JToolBar();
    JToolBar jToolBar_TextParam2 = new JToolBar();
    // Кисть
    JToggleButton jToggleButton_Paintbrush = new JToggleButton(new ImageIcon(getClass().getResource("/res/img/paintbrush.gif")));
    /**
     * The selected index, not the item, is passed to Brush as the brush mode.
     */
    JComboBox jComboBox_BrushMode = new JComboBox<>(BrushModes);
    JNumberTextField jTextField_BrushSize = new JNumberTextField();
    // Ластик
    JToggleButton jToggleButton_Eraser = new JToggleButton(new ImageIcon(getClass().getResource("/res/img/eraser.gif")));
    // Фигуры
    JToggleButton jToggleButton_Line = new JToggleButton(new ImageIcon(getClass().getResource("/res/img/line.gif")));
    JToggleButton jToggleButton_Rectangle = new JToggleButton(new ImageIcon(getClass().getResource("/res/img/rectangle.gif")));
    JToggleButton jToggleButton_Ellipse = new JToggleButton(new ImageIcon(getClass().getResource("/res/img/ellipse.gif")));
    /**
     * Line width, corner radius, dash type and fill are read only when the mouse is released, so
     * changing them mid-drag still applies to the new shape.
     */
    JNumberTextField jTextField_LineWidth = new JNumberTextField();
    JNumberTextField jTextField_CornerRadius = new JNumberTextField();
    JComboBox jComboBox_DashType = new JComboBox<>(DashList);
    JCheckBox jCheckBox_FillShape = new JCheckBox();

    //-----------------------------------------------------------------------
    //Редактирование слоев
    //-----------------------------------------------------------------------
    // Обрабатыватель мыши для изображения
    private class ImagePanelMouseHandler extends MouseAdapter {
        // Нажатие кнопки
        public void mousePressed(MouseEvent e) {
            // Подключение режима - Набор текста
            if (jToggleButton_AddTextLayer.isSelected()&&scaledTextPane==null) {

                // A new text pane is created only when none exists, so a second press while typing
                // goes to the branch below. The pane is built at the current zoom.
                scaledTextPane= new ScaledTextPane(ImageZoom);
                scaledTextPane.setEditorKit(new ScaledEditorKit(false));
                scaledTextPane.getDocument().putProperty("i18n", Boolean.TRUE);
                ImagePanel.add(scaledTextPane, null);
                scaledTextPane.setBounds(e.getX(), e.getY(), e.getX()+40, e.getY()+40);
                scaledTextPane.setAlignmentX((float)0.1);
                scaledTextPane.setAlignmentY((float)0.1);
                scaledTextPane.requestFocus();
                // The new text layer is appended last, which is why the next line reaches it
                // through LayersCount-1.
                Layers.AddScaledTextLayer(scaledTextPane, e.getX(), e.getY(), "Text");
                Layers.Layers[Layers.LayersCount-1].setScaleEditingText(true);
                TextColor = new Color(0,0,0,255);
                SetFontForLayerTextPane();
                ImagePane.repaint();

            }else
                // Если текст набирается                      
                if(scaledTextPane!=null){
                    // A press while text is being edited only ends the editing. No layer hit test
                    // or brush stroke happens on that press, although the shadow panel below is
                    // still updated.
                    endScaleTextEditing();
                } else 
                // Проверяют ли на чем-нибудь схема выделения
                if(CopyArea==null&&ManualSelectionArea==null&&ColorSelectionArea==null&&CropArea==null&&scaledTextPane==null){
                    // Фокус возвращается на панель инструментов
                    jPanel_ToolBar.grabFocus();                    
                    // Проверка, не попали ли в слои
                    if(Layers.GetLayersCount()>0){
                        // The search runs from the last layer down, so the topmost layer under the
                        // cursor wins. If nothing is hit, i ends at -1. Bounds are inclusive,
                        // hence Width-1 and Height-1 after dividing by the zoom.
                        int i;
                        // Есть ли слои, в которые попали мышью
                        for(i=Layers.GetLayersCount()-1;i>=0;i--)
                            if(
                                    e.getX()/ImageZoom>=Layers.Layers[i].LayersX&&
                                            e.getY()/ImageZoom>=Layers.Layers[i].LayersY&&
                                            e.getX()/ImageZoom<=Layers.Layers[i].LayersX+Layers.Layers[i].Width-1&&
                                            e.getY()/ImageZoom<=Layers.Layers[i].LayersY+Layers.Layers[i].Height-1
                                    )break;
                        // Дополнительный Если то, что управление на ресайз еще не использовалось
                        if(SelCorner==10||SelCorner==5){
                            // A press outside every layer clears the selection instead of keeping
                            // the old one.
                            if(i!=-1){
                                // Делают слоем, на который нажали мышью
                                Layers.SetSelectedLayer(i);
                                jToolBar10.setVisible(true);
                                // Заполнение панели тени
                                if(Layers.Layers[Layers.SelectedLayer].isShadow) SetToolBarShadowParam();
                                // Изменение размера ImagePanel под размеры слоя

                                ChangeSizeImagePanel();
                                // Изменится курсор
                                getLayerCursorPosition(e.getX(),e.getY());
                                // Обновление панели инструментов
                                Design_ToolBars();
                                Design_ToolBars();

                            }else DeselectLayers();
                        }
                        // Рисование кистью или запоминание положения слоя при начале перемещения
                        if(Layers.SelectedLayer>=0){
                            if(jToggleButton_Eraser.isSelected()||jToggleButton_Paintbrush.isSelected()){
                                    // The eraser uses the same Brush call with a fully transparent
                                    // colour. Both tools take coordinates relative to the layer
                                    // origin, not the panel.
                                    if(jToggleButton_Eraser.isSelected())
                                        Layers.Layers[Layers.SelectedLayer].Brush(
                                                (int)(e.getX()/ImageZoom)-Layers.Layers[Layers.SelectedLayer].LayersX,
                                                (int)(e.getY()/ImageZoom)-Layers.Layers[Layers.SelectedLayer].LayersY,
                                                jTextField_BrushSize.getIntValue(),
                                                jComboBox_BrushMode.getSelectedIndex(),
                                                new Color(0,0,0,0));else
                                        Layers.Layers[Layers.SelectedLayer].Brush(
                                                (int)(e.getX()/ImageZoom)-Layers.Layers[Layers.SelectedLayer].LayersX,
                                                (int)(e.getY()/ImageZoom)-Layers.Layers[Layers.SelectedLayer].LayersY,
                                                jTextField_BrushSize.getIntValue(),
                                                jComboBox_BrushMode.getSelectedIndex(),
                                                BrushColor);
                                ImagePane.repaint();
                            }else
                            {
                                int SelectedLayer=Layers.SelectedLayer;
                                // When fixBase is set, layer 0 keeps its drag start points
                                // unchanged, but the resize snapshot below is still taken.
                                if(!(ParentApplet.fixBase&&SelectedLayer==0)){
                                    // This stores the layer origin minus the mouse position in
                                    // image coordinates. Adding it to a later mouse position gives
                                    // the new origin. Example: a layer at x 30 and a press at
                                    // panel x 80 with zoom 2 gives 30 - 40 = -10.
                                    StartDragMouseCoords.setLocation(Layers.Layers[SelectedLayer].GetPoint().getX()-e.getX()/ImageZoom,Layers.Layers[SelectedLayer].GetPoint().getY()-e.getY()/ImageZoom);
                                    StartDragLayersCoords.setLocation(Layers.Layers[SelectedLayer].GetPoint().getX(),Layers.Layers[SelectedLayer].GetPoint().getY());
                                }
                                StartResizeX1=(int)Layers.Layers[SelectedLayer].GetPoint().getX();
                                StartResizeY1=(int)Layers.Layers[SelectedLayer].GetPoint().getY();
                                StartResizeWidth=Layers.Layers[SelectedLayer].Width;
                                StartResizeHeight=Layers.Layers[SelectedLayer].Height;
                            }
                        }
                    }
                    // The shape start point is recorded only when no selection area or text pane
                    // is active, even if there are no layers yet.
                    StartShapeDrawing.setLocation(e.getX(),e.getY());
                }
                // Подключение подпанели тени
                if(Layers.SelectedLayer>=0){
                    // This runs after every branch above, so the shadow controls always follow the
                    // isShadow flag of whichever layer is selected after the press.
                    if(!Layers.Layers[Layers.SelectedLayer].isShadow){
                        jToolBar10.setVisible(true);
                        ShadowCheckBox.setVisible(true);
                        ShadowCheckBox.setSelected(false);
                        jToolBarShadowParam.setVisible(false);
                        Design_ToolBars();
                        Design_ToolBars();
                    }else {
                        jToolBar10.setVisible(true);
                        ShadowCheckBox.setVisible(true);
                        ShadowCheckBox.setSelected(true);
                        jToolBarShadowParam.setVisible(true);
                        Design_ToolBars();
                        Design_ToolBars();
                    }
                }
        }



         // Отжатие кнопки
        public void mouseReleased(MouseEvent e) {
            //Если одна из схем выделения не активна и редактируется не текст
            if(CopyArea==null&&ManualSelectionArea==null&&ColorSelectionArea==null&&CropArea==null&&LayerTextPane==null){
                // Shapes are added only when no selection area is active and LayerTextPane is
                // null.
                if(jToggleButton_Line.isSelected()||jToggleButton_Rectangle.isSelected()||jToggleButton_Ellipse.isSelected()){
                            jToolBar10.setVisible(true);
                            ShadowCheckBox.setVisible(true);
                            ShadowCheckBox.setSelected(false);
                            jToolBarShadowParam.setVisible(false);
                            // получение координат прямоугольника
                            int x1= (int) (StartShapeDrawing.getX()/ImageZoom);
                            int y1= (int) (StartShapeDrawing.getY()/ImageZoom);
                            int x2=(int) (e.getX()/ImageZoom);
                            int y2=(int) (e.getY()/ImageZoom);
                            // если мышь при нажатии отличается от положения мыши при отжатии
                            if(!(x1==x2&&y1==y2)){
                                // определение вида находившейся в прямоугольнике линии
                                int LineType;
                                // LineType is chosen before the corners are swapped, because the
                                // swap loses the drag direction: 6 when x and y both grow or both
                                // shrink from press to release, 7 otherwise.
                                if((x1>x2&&y1>y2)||(x1<x2&&y1<y2)) LineType = 6;else LineType = 7;
                                // корректировка координат, для некорректно выделенных прямоугольников
                                int x;
                                if(x1>x2){
                                        x=x1;
                                        x1=x2;
                                        x2=x;
                                }
                                int y;
                                if(y1>y2){
                                        y=y1;
                                        y1=y2;
                                        y2=y;
                                }
                                // вычисление ширины и высоты прямоугольника
                                int Width = x2-x1+1;
                                int Height = y2-y1+1;

                                // добавление слоя
                                int LineWidth = jTextField_LineWidth.getIntValue();
                                // The dash combo must hold Integer items. Any other item type
                                // fails this cast with a ClassCastException.
                                int DashType = (Integer)jComboBox_DashType.getSelectedItem();
                                int CornerRadius = jTextField_CornerRadius.getIntValue();
                                boolean Fillshape = jCheckBox_FillShape.isSelected();


                                if(jToggleButton_Line.isSelected())
                                    Layers.AddShapeLayer
                                            (3,x1,y1,Width,Height,LineType,LineWidth,LineColor,FillColor,DashType,CornerRadius,Fillshape,"Line");

                                if(jToggleButton_Rectangle.isSelected())
                                    Layers.AddShapeLayer
                                            (4,x1,y1,Width,Height,LineType,LineWidth,LineColor,FillColor,DashType,CornerRadius,Fillshape,"Rectangle");

                                if(jToggleButton_Ellipse.isSelected())
                                    Layers.AddShapeLayer
                                            (5,x1,y1,Width,Height,LineType,LineWidth,LineColor,FillColor,DashType,CornerRadius,Fillshape,"Ellipse");



                                //обновление панели
                                ChangeSizeImagePanel();
                                Design_ToolBars();
                                Design_ToolBars();
                                // History is taken after the shape layer has been added, so the
                                // snapshot contains it.
                                history.addNewLayers(Layers);
                            }
                        }else if(jToggleButton_Line.isSelected()||jToggleButton_Rectangle.isSelected()||jToggleButton_Rectangle.isSelected()){
                history.addNewLayers(Layers);
                }else if(Layers.SelectedLayer>=0){
                    // A brush or eraser stroke is committed to history once, on release, not at
                    // each painted point.
                    if(jToggleButton_Eraser.isSelected()||jToggleButton_Paintbrush.isSelected()) history.addNewLayers(Layers);else{
                        int SelectedLayer=Layers.SelectedLayer;
                if(!(ParentApplet.fixBase&&SelectedLayer==0)&&MouseCoords!=StartDragMouseCoords){
                // The move is recorded with the layer position at release time. Layer 0 is skipped
                // when fixBase is set, matching the press handler.
                history.addMoveLayer(SelectedLayer, Layers.Layers[SelectedLayer].GetPoint());
                Layers.Layers[Layers.SelectedLayer].StopResizing();
                ImagePane.repaint();
                }
            }
                }
            }
        }


         // событие двойного нажатия
        public void mouseClicked(MouseEvent e) {
            // если количесво нажатий было не менее 2-ух
            if(e.getClickCount()>=2&&Layers.SelectedLayer>=0){
                // если это текстовое поле
                if(Layers.Layers[Layers.SelectedLayer].getType()==1){
                    // то новое текстовое поле становится редактируемым
                    scaledTextPane = Layers.Layers[Layers.SelectedLayer].scaledTextPane;
                    // The layer position is in image coordinates and the pane lives on the panel,
                    // so it is multiplied by the zoom. At zoom 2, layer x 30 puts the pane at 60.
                    scaledTextPane.setLocation(new Point((int) (Layers.Layers[Layers.SelectedLayer].GetPoint().getX()*ImageZoom), (int) (Layers.Layers[Layers.SelectedLayer].GetPoint().getY()*ImageZoom)));
                    // The zoom is stored in the document so the text is drawn at the same scale as
                    // the image.
                    scaledTextPane.getDocument().putProperty("ZOOM_FACTOR", new Double(ImageZoom));
                    scaledTextPane.setVisible(true);
                    scaledTextPane.requestFocus();
                    // The layer is marked as being edited so it can be told apart from layers that
                    // are only displayed.
                    Layers.Layers[Layers.SelectedLayer].EditingText=true;
                    repaint();
                    //Кнопка набора текста нажата
                    jToggleButton_AddTextLayer.setSelected(true);
                    // The text toolbars are filled from the selected layer before they are made
                    // visible.
                    SetToolBarTextParam();
                    // Панель настройки текста для выбранного текстового поля
                    jToolBar_TextParam1.setVisible(true);
                    jToolBar_TextParam2.setVisible(true);
                    // Обновление панели инструментов
                    Design_ToolBars();
                    Design_ToolBars();
                }
            }
        }

        // Мышь вышла за границы изображения
         public void mouseExited(MouseEvent e) {
            // Для стирания курсора-квадрата, отображающего кисть
            int BrushSize = jTextField_BrushSize.getIntValue()+2;
            // The brush outline square is erased by repainting around the last mouse position. The
            // 2 pixel margin covers the outline edge. Example: brush size 10 gives a 12 by 12 area
            // starting 6 pixels left of and above the point.
            ImagePanel.repaint((int)(oldMouseCoords.getX()-BrushSize/2), (int)(oldMouseCoords.getY()-BrushSize/2),BrushSize, BrushSize);
            // Изменение курсора
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // Мышь не на ImagePanel
            MouseOnImagePanel = false;
        }
         public void mouseEntered(MouseEvent e) {
             // The system cursor is hidden for brush tools because the brush square is drawn on
             // the image in its place.
             if(jToggleButton_Eraser.isSelected()||jToggleButton_Paintbrush.isSelected())    setCursor(NullCursor);
                // Мышь на ImagePanel
               MouseOnImagePanel = true;
        }
    }
}
