// Replacement for the vision library the OCR code was written against (not available here): the
// detector's options, the language tesseract reads.
package app.lib.modules.services.core.detection;

public class DetectorOptions {
    public String language = "eng";
}
