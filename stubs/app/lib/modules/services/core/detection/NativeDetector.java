// Replacement for the vision library the OCR code was written against (not available here): reads the
// text of a picture with the machine's tesseract program. Each line read is one TextElement, grouped
// by the block it stands in.
package app.lib.modules.services.core.detection;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NativeDetector {
    private final File workDir;
    private final DetectorOptions options;

    public NativeDetector(Context context, DetectorOptions options) {
        this.workDir = context.getCacheDir();
        this.options = options;
    }

    /** True when tesseract can be run. */
    public boolean isAvailable() {
        String path = System.getenv("PATH");
        if (path == null) {
            return false;
        }
        for (String dir : path.split(File.pathSeparator)) {
            if (new File(dir, "tesseract").canExecute()) {
                return true;
            }
        }
        return false;
    }

    public TextElement[] detect(Bitmap bitmap, FrameMetadata metadata, BoundsHolder bounds) {
        if (bitmap == null || !isAvailable()) {
            return new TextElement[0];
        }
        File image = null;
        try {
            image = File.createTempFile("frame", ".png", workDir);
            try (FileOutputStream out = new FileOutputStream(image)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process process = new ProcessBuilder("tesseract", image.getAbsolutePath(), "stdout",
                    "-l", options.language, "tsv").redirectError(ProcessBuilder.Redirect.DISCARD).start();
            // TSV columns: level page block paragraph line word left top width height conf text.
            Map<String, StringBuilder> lines = new LinkedHashMap<>();
            Map<String, Integer> blocks = new LinkedHashMap<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String row;
                while ((row = reader.readLine()) != null) {
                    String[] cells = row.split("\t");
                    if (cells.length < 12 || !"5".equals(cells[0]) || cells[11].trim().isEmpty()) {
                        continue;
                    }
                    String line = cells[2] + "." + cells[3] + "." + cells[4];
                    StringBuilder text = lines.get(line);
                    if (text == null) {
                        lines.put(line, new StringBuilder(cells[11].trim()));
                        blocks.put(line, Integer.parseInt(cells[2]));
                    } else {
                        text.append(' ').append(cells[11].trim());
                    }
                }
            }
            process.waitFor();
            List<TextElement> elements = new ArrayList<>();
            for (Map.Entry<String, StringBuilder> line : lines.entrySet()) {
                elements.add(new TextElement(line.getValue().toString(), blocks.get(line.getKey()), elements.size()));
            }
            return elements.toArray(new TextElement[0]);
        } catch (Exception e) {
            return new TextElement[0];
        } finally {
            if (image != null) {
                image.delete();
            }
        }
    }

    public void release() {
    }
}
