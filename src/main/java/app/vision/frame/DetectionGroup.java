package app.vision.frame;

import android.util.SparseArray;

import app.lib.modules.services.core.detection.TextElement;

/**
 * A group of detected text elements that share the same group id.
 */
public class DetectionGroup {

    /**
     * All text elements in this group.
     */
    private TextElement[] elements;

    /** Internal constructor.  */
    DetectionGroup(SparseArray<TextElement> elements) {
        // valueAt walks the SparseArray in ascending key order, so elements land sorted by element
        // id.
        this.elements = new TextElement[elements.size()];
        for (int i = 0; i < this.elements.length; i++) {
            this.elements[i] = elements.valueAt(i);
        }
    }

    /**
     * Gets the full concatenated text of this group.
     *
     * The text is formatted with '\n' separating the detected text elements.
     * @return The full text.
     */
    public String joinText() {
        // No elements gives the empty string; otherwise '\n' goes only between elements, never at
        // the end.
        if (elements.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder(elements[0].text);
        for (int i = 1; i < elements.length; i++) {
            builder.append("\n");
            builder.append(elements[i].text);
        }
        return builder.toString();
    }
}
