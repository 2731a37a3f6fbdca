/*
 * Checks the applet before any licence arrives and after a licence with a wrong hash is refused.
 * In both states the empty panel's label shows the state, and the main editor panel is never
 * added.
 */
package calremex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Start, and a refused licence. */
class StartTest {

    @Test
    void startShowsAwaitingLicenceAndCallsThePage() throws Exception {
        Editor editor = new Editor();
        assertTrue(editor.shownDocuments.contains("javascript:calreMexOnLoad() _self"));
        assertEquals("Awaiting License...", editor.applet.Empty_Panel.jLabel1.getText());
        assertSame(editor.applet.Empty_Panel, editor.applet.getComponent(0));
        assertNull(editor.panel.getParent());
    }

    @Test
    void licenceWithWrongHashIsRefusedAndEditorStaysHidden() throws Exception {
        Editor editor = new Editor();
        // The refusal shows an option pane, and the setLicense call waits on it. A second thread
        // therefore answers with the first button and checks that the message starts as expected.
        Thread answer = new Thread(() -> {
            try {
                assertTrue(Editor.answerOptionPane(0).startsWith("Invalid CalreMex License"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        answer.start();
        assertFalse(Editor.call(() -> editor.applet.setLicense("localhost", "site", "Org", "HOST", "not-the-hash")));
        answer.join();
        assertEquals("CalreMex License Error", editor.applet.Empty_Panel.jLabel1.getText());
        assertNull(editor.panel.getParent());
        // A refused licence also leaves the trial flag off.
        assertFalse(editor.panel.isTlic);
    }
}
