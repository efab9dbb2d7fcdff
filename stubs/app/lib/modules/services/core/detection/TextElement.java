// Replacement for the vision library the OCR code was written against (not available here): one line
// of text found, in its block (groupId), numbered in reading order (elementId).
package app.lib.modules.services.core.detection;

public class TextElement {
    public String text;
    public int groupId;
    public int elementId;

    public TextElement(String text, int groupId, int elementId) {
        this.text = text;
        this.groupId = groupId;
        this.elementId = elementId;
    }
}
