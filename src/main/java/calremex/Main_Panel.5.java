package calremex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class Main_Panel extends JPanel {

	editor_applet ParentApplet;

	// Mouse coordinates
	Point oldMouseCoords = new Point(0, 0);
	Point MouseCoords = new Point(0, 0);
	Point StartDragMouseCoords = new Point(0, 0);

	Point StartShapeDrawing = new Point(0, 0);

	Point StartDragImagePaneMouseCoords = new Point(0, 0);
	// Colors
	Color BrushColor = new Color(0, 0, 0, 0xff);
	Color LineColor = new Color(0, 0, 0, 0xff);
	Color FillColor = new Color(0, 0, 0, 0xff);

	// Selection handle to move/size the active layer
	int SelCorner = 10;

	/**
	 * Screen pixels per image pixel. An image coordinate is the event coordinate divided by this
	 * and truncated, so zoom 2 and x 151 give 75.
	 */
	float ImageZoom = 1;

	// Geometry of the selected layer when a resize or move starts
	int StartResizeX1, StartResizeY1, StartResizeWidth, StartResizeHeight;

	// Raster layer resize: scale
	boolean relInlineScaleImg = false;
	// All imagery resize: scale
	boolean relInlineScaleAll = false;
	JLayerTextPane LayerTextPane;
	ScaledTextPane scaledTextPane;
	// Initialize the layers
	Layers_Repository Layers = new Layers_Repository(200, 200, 200);
	// 10 undo steps.
	History history = new History(10, this, Layers);
	Rectangular_Area CropArea;
	Rectangular_Area CopyArea;
	ManualSelection_Area ManualSelectionArea;
	ColorSelection_Area ColorSelectionArea;
	JLabel jLabel_MouseCoords = new JLabel();
	JScrollPane jScrollPane_Image = new JScrollPane(ImagePanel);
	JCheckBox ShadowCheckBox = new JCheckBox("Shadow");
	JToolBar jToolBarShadowParam = new JToolBar();
	JToggleButton jToggleButton_Paintbrush = new JToggleButton(new ImageIcon(getClass()
			.getResource("/res/img/paintbrush.gif")));
	JComboBox jComboBox_BrushMode = new JComboBox(BrushModes);
	JNumberTextField jTextField_BrushSize = new JNumberTextField();

	JToggleButton jToggleButton_Eraser = new JToggleButton(new ImageIcon(getClass()
			.getResource("/res/img/eraser.gif")));

	// Shape tools
	JToggleButton jToggleButton_Line = new JToggleButton(new ImageIcon(getClass()
			.getResource("/res/img/line.gif")));
	JToggleButton jToggleButton_Rectangle = new JToggleButton(new ImageIcon(getClass()
			.getResource("/res/img/rectangle.gif")));
	JToggleButton jToggleButton_Ellipse = new JToggleButton(new ImageIcon(getClass()
			.getResource("/res/img/ellipse.gif")));

	// Shape styling
	JNumberTextField jTextField_LineWidth = new JNumberTextField();
	JNumberTextField jTextField_CornerRadius = new JNumberTextField();
	JComboBox jComboBox_DashType = new JComboBox(DashList);
	JCheckBox jCheckBox_FillShape = new JCheckBox();

	/**
	 * Mouse handler for the scaled image panel: moves layers by dragging,
	 * paints with the brush or eraser and shows shape previews while drawing.
	 */
	private class ImagePanelMouseMotionHandler extends MouseMotionAdapter {
		public void mouseDragged(MouseEvent event) {
			// Painting, shape previews and moving are all disabled while a selection area or text
			// pane is active.
			if ((CopyArea == null) && (ManualSelectionArea == null)
					&& (ColorSelectionArea == null) && (CropArea == null)
					&& (LayerTextPane == null)) {

				// Convert coordinates to match zoom factor
				MouseCoords = new Point(
						(int) (event.getX() / ImageZoom),
						(int) (event.getY() / ImageZoom));

				// Shape tools
				if (jToggleButton_Line.isSelected()
						|| jToggleButton_Rectangle.isSelected()
						|| jToggleButton_Ellipse.isSelected()) {
					// Previews use raw panel coordinates without unzooming, because they are drawn
					// straight onto the panel's screen graphics and never stored in a layer.
					int x1 = event.getX();
					int y1 = event.getY();
					int x2 = (int) StartShapeDrawing.getX();
					int y2 = (int) StartShapeDrawing.getY();

					// All shapes except lines, starting point is one of the corners
					if (!jToggleButton_Line.isSelected()) {
						// Swap the ends so x1,y1 is the top left corner and the size is never
						// negative. Lines skip this so they keep their direction.
						if (x1 > x2) {
							int x = x1;
							x1 = x2;
							x2 = x;
						}
						if (y1 > y2) {
							int y = y1;
							y1 = y2;
							y2 = y;
						}
					}

					// The size includes both end points, so 10 to 14 gives 5.
					int Width = x2 - x1 + 1;
					int Height = y2 - y1 + 1;

					// Clear the canvas before redrawing shapes
					jScrollPane_Image.paint(jScrollPane_Image.getGraphics());

					// Retrieve graphics object from ImagePanel
					Graphics2D G2 = (Graphics2D) ImagePanel.getGraphics();

					float[] dash_array = ComboBox_DashType_Renderer.DASHTYPE_SOLID_ARRAY;

					// Unboxing needs Integer items, and a null selection throws
					// NullPointerException. Any value other than 1 to 4 keeps the solid pattern.
					switch ((Integer) jComboBox_DashType.getSelectedItem()) {
					case 1: // Solid
						dash_array = ComboBox_DashType_Renderer.DASHTYPE_SOLID_ARRAY;
						break;
					case 2: // Dotted
						dash_array = ComboBox_DashType_Renderer.DASHTYPE_DOTTED_ARRAY;
						break;
					case 3: // Dashed
						dash_array = ComboBox_DashType_Renderer.DASHTYPE_DASHED_ARRAY;
						break;
					case 4: // Center
						dash_array = ComboBox_DashType_Renderer.DASHTYPE_CENTER_ARRAY;
						break;
					}

					// BasicStroke throws on a negative width. A miter limit of 1.0f is the
					// smallest it accepts.
					G2.setStroke(new BasicStroke(jTextField_LineWidth
							.getIntValue(), BasicStroke.CAP_SQUARE,
							BasicStroke.JOIN_ROUND, 1.0f, dash_array, 1.0f));
					int CornerRadius = jTextField_CornerRadius.getIntValue();
					// Line
					if (jToggleButton_Line.isSelected()) {
						G2.setColor(LineColor);
						G2.drawLine(x1, y1, x2, y2);
					}

					// Rectangle
					if (jToggleButton_Rectangle.isSelected()) {
						// The fill is drawn first so the outline stays on top of it.
						if (jCheckBox_FillShape.isSelected()) {
							G2.setColor(FillColor);
							G2.fillRoundRect(x1, y1, Width, Height, CornerRadius,
									CornerRadius);
						}

						G2.setColor(LineColor);
						G2.drawRoundRect(x1, y1, Width, Height, CornerRadius,
								CornerRadius);
					}

					// Ellipse
					if (jToggleButton_Ellipse.isSelected()) {
						if (jCheckBox_FillShape.isSelected()) {
							G2.setColor(FillColor);
							G2.fillOval(x1, y1, Width, Height);
						}

						G2.setColor(LineColor);
						G2.drawOval(x1, y1, Width, Height);
					}
					// Return here so a shape drag never also paints or moves the selected layer.
					return;

				}

				// Make sure an image layer is selected
				if (Layers.SelectedLayer >= 0) {

					// Eraser or paintbrush
					if (jToggleButton_Eraser.isSelected()
							|| jToggleButton_Paintbrush.isSelected()) {

						if (jToggleButton_Eraser.isSelected()) {
							// Brush takes layer-local coordinates, so unzoom first and then
							// subtract the layer origin. The eraser paints a fully transparent
							// colour.
							Layers.Layers[Layers.SelectedLayer]
									.Brush((int) (event.getX() / ImageZoom)
											- Layers.Layers[Layers.SelectedLayer].LayersX,
											(int) (event.getY() / ImageZoom)
													- Layers.Layers[Layers.SelectedLayer].LayersY,
											jTextField_BrushSize.getIntValue(),
											jComboBox_BrushMode.getSelectedIndex(),
											new Color(0, 0, 0, 0));

						} else {
							Layers.Layers[Layers.SelectedLayer]
									.Brush((int) (event.getX() / ImageZoom)
											- Layers.Layers[Layers.SelectedLayer].LayersX,
											(int) (event.getY() / ImageZoom)
													- Layers.Layers[Layers.SelectedLayer].LayersY,
											jTextField_BrushSize.getIntValue(),
											jComboBox_BrushMode.getSelectedIndex(),
											BrushColor);

						}
						ImagePane.repaint();
					} else { // Move layer with the mouse

						int X = 0;
						int Y = 0;

						// The base layer moves only when it is not fixed
						if (((!ParentApplet.fixBase) && (Layers.SelectedLayer == 0))
								|| (Layers.SelectedLayer > 0)) {
							// Only move an enabled layer
							if (Layers.Layers[Layers.SelectedLayer].Enabled) {
								// GoingLayer subtracts X from StartResizeX1, so for handles 5 and
								// 10 the layer lands at StartDragMouseCoords plus the unzoomed
								// mouse position.
								X = (int) (StartResizeX1
										- StartDragMouseCoords.getX() - (event.getX() / ImageZoom));
								Y = (int) (StartResizeY1
										- StartDragMouseCoords.getY() - (event.getY() / ImageZoom));
								GoingLayer(X, Y);
								ImagePane.repaint();
							}
						}
					}
				}
			}
		}

		public void mouseMoved(MouseEvent event) {
			if ((CopyArea == null) && (ManualSelectionArea == null)
					&& (ColorSelectionArea == null) && (CropArea == null)
					&& (LayerTextPane == null)) {
				// Show mouse coordinates
				MouseCoords = new Point(
						(int) (event.getX() / ImageZoom),
						(int) (event.getY() / ImageZoom));
				String StrMouseCoords = "  x:"
						+ (int) MouseCoords.getX();
				StrMouseCoords += " y:";
				StrMouseCoords += (int) MouseCoords.getY();
				jLabel_MouseCoords.setText(StrMouseCoords);
				if (Layers.SelectedLayer >= 0) {
					int MouseX = (int) (event.getX() / ImageZoom);
					int MouseY = (int) (event.getY() / ImageZoom);

					getLayerCursorPosition(MouseX, MouseY);
				}
			}

			// Paintbrush preview
			if (jToggleButton_Eraser.isSelected()
					|| jToggleButton_Paintbrush.isSelected()) {
				// The repaint area is two pixels larger than the brush so it covers the preview's
				// edge. The old spot is repainted before the new one so no trail is left.
				int BrushSize = jTextField_BrushSize.getIntValue() + 2;
				// Redraw the old location without the brush
				ImagePanel.repaint((int) (oldMouseCoords.getX() - (BrushSize / 2)),
						(int) (oldMouseCoords.getY() - (BrushSize / 2)), BrushSize,
						BrushSize);
				// Draw the brush;
				ImagePanel
						.repaint(event.getX() - (BrushSize / 2), event.getY()
								- (BrushSize / 2), BrushSize, BrushSize);
				// Kept in screen coordinates to match the event points used in the repaint above.
				oldMouseCoords = event.getPoint();
			}
		}
	}

	/**
	 * Mouse button handler for clicking and dragging in the image panel.
	 */
	private class ImagePaneMouseHandler extends MouseAdapter {
		public void mousePressed(MouseEvent event) {
			// Make sure no text pane or selection area is active
			if (scaledTextPane == null && CopyArea == null && ManualSelectionArea == null && ColorSelectionArea == null && CropArea == null) {

				// Mouse is outside the layer -> DESELECT all layers
				if (SelCorner == 10) {


					DeselectLayers();

				} else { // Mouse (click) is on the selected layer
					StartDragImagePaneMouseCoords.setLocation(event.getX(),
							event.getY());

					int SelectedLayer = Layers.SelectedLayer;

					// keeps initial layer resize parameters for resize/move by
					// mouse
					if (SelectedLayer > -1) {
						// This is the baseline for GoingLayer. Each drag offset is applied to
						// these start values, not to the current geometry, so successive drag
						// events do not add up.
						StartResizeX1 = (int) Layers.Layers[SelectedLayer].GetPoint()
								.getX();
						StartResizeY1 = (int) Layers.Layers[SelectedLayer].GetPoint()
								.getY();
						StartResizeWidth = Layers.Layers[SelectedLayer].Width;
						StartResizeHeight = Layers.Layers[SelectedLayer].Height;
					}
				}
			}
		}
	}

	private class ImagePaneMouseMotionHandler extends MouseMotionAdapter {
		public void mouseMoved(MouseEvent event) {
			if ((CopyArea == null) && (ManualSelectionArea == null)
					&& (ColorSelectionArea == null) && (CropArea == null)
					&& (scaledTextPane == null)) {
				if (Layers.SelectedLayer >= 0) {
					// These events use ImagePane coordinates, so the ImagePanel offset is removed
					// before unzooming.
					int MouseX = (int) ((event.getX() - ImagePanel.getX()) / ImageZoom);
					int MouseY = (int) ((event.getY() - ImagePanel.getY()) / ImageZoom);
					getLayerCursorPosition(MouseX, MouseY);
				}
			}

		}

		public void mouseDragged(MouseEvent event) {
			if ((!ParentApplet.fixBase) || (Layers.SelectedLayer != 0)) {
				int X;
				int Y;

				// Drag and drop the selected layer with the mouse
				X = (int) ((StartDragImagePaneMouseCoords.getX() - event.getX()) / ImageZoom);
				Y = (int) ((StartDragImagePaneMouseCoords.getY() - event.getY()) / ImageZoom);
				GoingLayer(X, Y);
				ImagePane.repaint();

			}

		}
	}

	private class KeyHandler implements KeyListener {
		public void keyPressed(KeyEvent event) {
			int keyCode = event.getKeyCode();
			int SelectedLayer = Layers.SelectedLayer;

			// Do not allow movement of the base layer from the editor
			if (((!ParentApplet.fixBase) || (SelectedLayer != 0))
					&& (SelectedLayer >= 0)) {

				// Move and delete from the keyboard
				if ((keyCode == KeyEvent.VK_LEFT) || (keyCode == KeyEvent.VK_RIGHT)
						|| (keyCode == KeyEvent.VK_UP) || (keyCode == KeyEvent.VK_DOWN)
						|| (keyCode == KeyEvent.VK_DELETE) || (keyCode == KeyEvent.VK_SHIFT)) {
					int DX = 0;
					int DY = 0;

					if (keyCode == KeyEvent.VK_LEFT) {
						// Each key press moves the layer by one image pixel.
						DX = -1;
					} else if (keyCode == KeyEvent.VK_RIGHT) {
						DX = 1;
					} else if (keyCode == KeyEvent.VK_UP) {
						DY = -1;
					} else if (keyCode == KeyEvent.VK_DOWN) {
						DY = 1;
					}

					if ((keyCode == KeyEvent.VK_DELETE)
							|| (keyCode == KeyEvent.VK_SHIFT)) {

						// Holding Shift turns on proportional resizing for every layer until
						// keyReleased clears it.
						if (keyCode == KeyEvent.VK_SHIFT) {
							relInlineScaleAll = true;
						} else {
							// Delete the active layer
							Layers.Delete(SelectedLayer);

							// The layers are recorded in history after the deletion.
							history.addNewLayers(Layers);

							ChangeSizeImagePanel();

							// Hide shadow toolbar
							jToolBarShadowParam.setVisible(false);
							ShadowCheckBox.setSelected(false);

							Design_ToolBars();
						}
					} else {

						Point P = new Point();
						Layers.Layers[SelectedLayer].GetPoint();
						P.setLocation(
								Layers.Layers[SelectedLayer].GetPoint().getX() + DX,
								Layers.Layers[SelectedLayer].GetPoint().getY() + DY);
						Layers.Layers[SelectedLayer].SetPoint(P);

						// History gets the position after the move.
						history.addMoveLayer(SelectedLayer, Layers.Layers[SelectedLayer].GetPoint());
					}

					ChangeSizeImagePanel();
				}
			}
		}

		public void keyReleased(KeyEvent event) {
			int keyCode = event.getKeyCode();
			if ((keyCode == KeyEvent.VK_SHIFT)) {
				relInlineScaleAll = false;
			}
		}

		public void keyTyped(KeyEvent e) {
		}
	}

	/**
	 * Mouse click handler for the toolbar background. Clicking here deselects
	 * all layers.
	 */
	private class ToolBarPanelMouseHandler extends MouseAdapter {
		public void mousePressed(MouseEvent event) {
			DeselectLayers();
		}
	}

	// Resize or move a layer with mouse/keyboard.
	public void GoingLayer(int X, int Y) {
		int SelectedLayer = Layers.SelectedLayer;
		Point P = new Point();
		if (SelectedLayer >= 0) {
			// X and Y are start minus current position, so positive means the mouse went left or
			// up. Handles 1 to 4 are corners, 5 is the centre, 6 to 9 are edges and 10 is outside
			// the layer. Left and top handles move the origin by the offset and grow the size by
			// it, while right and bottom handles change only the size.
			switch (SelCorner) {
			case 1: // Upper left corner

				// Keeps the width at least 1 when the left side is dragged past the right one. For
				// example, width 100 and X = -150 become X = -99, which leaves a width of 1.
				if (-X > StartResizeWidth) {
					X = -StartResizeWidth + 1;
				}
				if (-Y > StartResizeHeight) {
					Y = -StartResizeHeight + 1;
				}
				if (((relInlineScaleImg) && (Layers.Layers[SelectedLayer]
						.isRaster())) || (relInlineScaleAll)) {
					// In proportional mode Y is recomputed from X, so the height follows the width
					// and the height clamp above no longer applies. Example: width 100, height 50
					// and X = 20 give Y = 50 - 40 = 10, so the layer becomes 120 by 60.
					Y = StartResizeHeight - (int) (StartResizeHeight * ((double) (StartResizeWidth - X) / StartResizeWidth));
				}
				P.setLocation(StartResizeX1 - X, StartResizeY1 - Y);
				Layers.Layers[SelectedLayer].SetPoint(P);
				Layers.Layers[SelectedLayer].Width = StartResizeWidth + X;
				Layers.Layers[SelectedLayer].Height = StartResizeHeight + Y;
				break;
			case 2: // Lower left corner
				if (-X > StartResizeWidth) {
					X = -StartResizeWidth + 1;
				}
				// The same floor of 1 applies to the height. Y = StartResizeHeight - 1 leaves a
				// height of 1.
				if (Y > StartResizeHeight) {
					Y = StartResizeHeight - 1;
				}
				if (((relInlineScaleImg) && (Layers.Layers[SelectedLayer]
						.isRaster())) || (relInlineScaleAll)) {
					// This works out to about -height * X / width, so the height grows by the same
					// ratio as the width.
					Y = StartResizeHeight - (int) (StartResizeHeight * ((double) (StartResizeWidth + X) / StartResizeWidth));
				}
				P.setLocation(StartResizeX1 - X, StartResizeY1);
				Layers.Layers[SelectedLayer].SetPoint(P);
				Layers.Layers[SelectedLayer].Width = StartResizeWidth + X;
				Layers.Layers[SelectedLayer].Height = StartResizeHeight - Y;
				break;
			case 3: // Top right corner
				if (X > StartResizeWidth) {
					X = StartResizeWidth - 1;
				}
				if (-Y > StartResizeHeight) {
					Y = -StartResizeHeight + 1;
				}
				if (((relInlineScaleImg) && (Layers.Layers[SelectedLayer]
						.isRaster())) || (relInlineScaleAll)) {
					Y = StartResizeHeight - (int) (StartResizeHeight * ((double) (StartResizeWidth + X) / StartResizeWidth));
				}
				P.setLocation(StartResizeX1, StartResizeY1 - Y);
				Layers.Layers[SelectedLayer].SetPoint(P);
				Layers.Layers[SelectedLayer].Width = StartResizeWidth - X;
				Layers.Layers[SelectedLayer].Height = StartResizeHeight + Y;
				break;
			case 4: // Lower right corner
				if (X > StartResizeWidth) {
					X = StartResizeWidth - 1;
				}
				if (Y > StartResizeHeight) {
					Y = StartResizeHeight - 1;
				}
				if (((relInlineScaleImg) && (Layers.Layers[SelectedLayer]
						.isRaster())) || (relInlineScaleAll)) {
					Y = StartResizeHeight - (int) (StartResizeHeight * ((double) (StartResizeWidth - X) / StartResizeWidth));
				}
				Layers.Layers[SelectedLayer].Width = StartResizeWidth - X;
				Layers.Layers[SelectedLayer].Height = StartResizeHeight - Y;
				break;
			case 5: // Center of layer
				P.setLocation(StartResizeX1 - X, StartResizeY1 - Y);
				Layers.Layers[SelectedLayer].SetPoint(P);
				break;
			case 6: // Upper edge
				if (-Y > StartResizeHeight) {
					Y = -StartResizeHeight + 1;
				}
				P.setLocation(StartResizeX1, StartResizeY1 - Y);
				Layers.Layers[SelectedLayer].SetPoint(P);
				Layers.Layers[SelectedLayer].Height = StartResizeHeight + Y;
				break;
			case 7: // Left edge
				if (-X > StartResizeWidth) {
					X = -StartResizeWidth + 1;
				}
				P.setLocation(StartResizeX1 - X, StartResizeY1);
				Layers.Layers[SelectedLayer].SetPoint(P);
				Layers.Layers[SelectedLayer].Width = StartResizeWidth + X;
				break;
			case 8: // Lower edge
				if (Y > StartResizeHeight) {
					Y = StartResizeHeight - 1;
				}
				Layers.Layers[SelectedLayer].Height = StartResizeHeight - Y;
				break;
			case 9: // The right edge
				if (X > StartResizeWidth) {
					X = StartResizeWidth - 1;
				}
				Layers.Layers[SelectedLayer].Width = StartResizeWidth - X;
				break;
			case 10:
				P.setLocation(StartResizeX1 - X, StartResizeY1 - Y);
				Layers.Layers[SelectedLayer].SetPoint(P);
				break;
			}

		}
	}

}
