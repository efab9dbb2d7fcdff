package com.fenvelia.spres;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lets a picture screen take its pictures with the device's camera app instead of the file
 * picker: each picker request becomes a capture into a new picture of the media store, whose Uri
 * is then handed back as if it had been picked.
 */
final class CameraPictures {
    private Uri pictureUri;

    /** The camera's capture in place of a picker intent; any other intent as it is. */
    Intent replace(Activity screen, Intent intent) {
        if (!Intent.ACTION_OPEN_DOCUMENT.equals(intent.getAction()) && !Intent.ACTION_GET_CONTENT.equals(intent.getAction())) {
            return intent;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME,
                "CEXMI_" + new SimpleDateFormat("yyyy_MM_dd_HHmmss", Locale.US).format(new Date()) + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        pictureUri = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, pictureUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /** The camera app answers with no data: the taken picture is the one it was asked to fill. */
    Intent result(int resultCode, Intent data) {
        return resultCode == Activity.RESULT_OK ? new Intent().setData(pictureUri) : data;
    }
}
