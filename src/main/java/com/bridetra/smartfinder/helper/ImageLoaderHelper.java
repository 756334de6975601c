/*
 * Static helpers that fill an ImageView with a picture for a file: image, audio and video files
 * get their own content loaded through Glide, APKs get their embedded launcher icon, and any other
 * file gets a fixed icon chosen by its extension. The thumbnail methods share one pattern: pad the
 * view and tint its background, show a small placeholder drawable, then drop the padding once the
 * real image arrives and restore it if loading fails. Audio art is found by looking the file path
 * up in the MediaStore, and audio and video previews are only loaded when the "thumbnails_shown"
 * preference is on. A separate reflection helper makes a PopupMenu draw item icons.
 */
package com.bridetra.smartfinder.helper;

import android.content.ContentUris;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.PopupMenu;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bridetra.smartfinder.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ImageLoaderHelper {

    /**
     * Expects the view's background to be a GradientDrawable; the padding keeps the small
     * placeholder icon inset until the full image replaces it.
     */
    public static void displayImageThumbnail(final Context context, File imageLocation, final ImageView imageView, int padding) {

        // Merely going to change background accordingly
        imageView.setPadding(padding, padding, padding, padding);
        ((GradientDrawable) imageView.getBackground()).setColor(context.getResources().getColor(R.color.imagebg));

        // Both callbacks return false so Glide still does its normal work of setting the loaded
        // image or the failure drawable on the view; they only adjust padding, removing it so a
        // real image fills the view and putting it back on failure.
        RequestListener listener = new RequestListener() {

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                imageView.setPadding(0, 0, 0, 0);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                imageView.setPadding(padding, padding, padding, padding);
                return false;
            }
        };

        // The photo icon is loaded as a thumbnail request, so it shows while the full image at
        // this path decodes and is replaced when that finishes.
        Glide.with(context).load(imageLocation.toString()).thumbnail(Glide.with(context).load(R.drawable.ic_insert_photo_white_18dp)).listener(listener).load(imageLocation.toString()).into(imageView);

    }


    /**
     * Force show icons in the simple pop up menu.
     */
    public static void setForceShowIcon(PopupMenu popupMenu) {
        // Any failure, such as the field or method not existing on this PopupMenu class, is
        // printed and swallowed, and the menu then shows without icons.
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Scans the declared fields by name because the popup helper is a non-public
                // field, then calls setForceShowIcon(true) on that helper object by reflection;
                // the loop stops at the first match.
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public static void loadImageAsExtension(File location, Context context, ImageView typeImageview) {

        String fileName = location.getName();
        // Files without an extension fall through to the default icon
        int dotIndex = fileName.lastIndexOf(".");
        // The last dot is used, so "backup.tar.gz" yields ".gz" and is shown as an archive, while
        // "README" yields "" and reaches the default case.
        String extention = dotIndex >= 0 ? fileName.substring(dotIndex) : "";

        try {
            // Matching is case-insensitive: "Report.PDF" gives ".PDF", lowercased to ".pdf", which
            // selects the PDF icon and colour. Each case sets both an icon and a background tint
            // on the view's GradientDrawable.
            switch (extention.toLowerCase()) {
                case ".csv":
                case ".vcf":
                case ".txt":
                case ".rtf":
                    Glide.with(context).load(R.drawable.document_icon).into(typeImageview);
                    ((GradientDrawable) typeImageview.getBackground()).setColor(context.getResources().getColor(R.color.documentbg));
                    break;
                case ".doc":
                case ".docx":
                    Glide.with(context).load(R.drawable.word_icon).into(typeImageview);
                    ((GradientDrawable) typeImageview.getBackground()).setColor(context.getResources().getColor(R.color.wordbg));
                    break;
                case ".ppt":
                case ".pptx":
                    Glide.with(context).load(R.drawable.ppt_iconn).into(typeImageview);
                    ((GradientDrawable) typeImageview.getBackground()).setColor(context.getResources().getColor(R.color.powerpoint_color));
                    break;
                case ".xls":
                case ".xlsx":
                    Glide.with(context).load(R.drawable.excel_icon).into(typeImageview);
                    ((GradientDrawable) typeImageview.getBackground()).setColor(context.getResources().getColor(R.color.documentbg));
                    break;
                case ".pdf":
                    Glide.with(context).load(R.drawable.adobe_reader_symbol).into(typeImageview);
                    ((GradientDrawable) typeImageview.getBackground()).setColor(context.getResources().getColor(R.color.adobe_color));
                    break;
                case ".xml":
                case ".cpp":
                case ".c":
                case ".html":
                case ".css":
                case ".php":
                case ".sql":
                case ".json":
                    Glide.with(context).load(R.drawable.program_icon).into(typeImageview);
                    ((GradientDrawable) typeImageview.getBackground()).setColor(context.getResources().getColor(R.color.programbg));
                    break;
                case ".java":
                    Glide.with(context).load(R.drawable.java_icon).into(typeImageview);
                    ((GradientDrawable) typeImageview.getBackground()).setColor(context.getResources().getColor(R.color.javabg));
                    break;
                case ".zip":
                case ".rar":
                case ".tar":
                case ".iso":
                case ".gz":
                case ".7z":
                case ".zipx":
                    Glide.with(context).load(R.drawable.archive_icon).into(typeImageview);
                    ((GradientDrawable) typeImageview.getBackground()).setColor(context.getResources().getColor(R.color.archivebg));
                    break;
                default:
                    Glide.with(context).load(R.drawable.other_files).into(typeImageview);
                    ((GradientDrawable) typeImageview.getBackground()).setColor(context.getResources().getColor(R.color.otherfilebg));
                    break;
            }
        } catch (Exception e) {
            // Same icon and tint as the default case, so an error inside the switch still leaves
            // the view with the generic file appearance.
            Glide.with(context).load(R.drawable.other_files).into(typeImageview);
            ((GradientDrawable) typeImageview.getBackground()).setColor(context.getResources().getColor(R.color.otherfilebg));
        }

    }

    public static void displayMP3Thumbnail(final Context context, final File audioFile, final ImageView albumImage, int padding) {
        // Preparing thumbnail
        albumImage.setPadding(padding, padding, padding, padding);

        // A background that is not a GradientDrawable makes the cast throw; that is ignored and
        // the view keeps its current background.
        try {
            ((GradientDrawable) albumImage.getBackground()).setColor(context.getResources().getColor(R.color.audiobg));
        } catch (Exception e) {

        }

        RequestListener listener = new RequestListener() {

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                albumImage.setPadding(0, 0, 0, 0);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                albumImage.setPadding(padding, padding, padding, padding);
                return false;
            }
        };

        // Resolves the album-art URI for this file through the MediaStore; when the file is not
        // indexed this is an empty URI and the load fails, leaving the padded audio icon.
        RequestBuilder glideRequestBuilder = Glide.with(context).load(ImageLoaderHelper.getAudioAlbumImageContentUri(context, audioFile.getAbsolutePath()));

        // With thumbnails turned off no album art is fetched at all and only the fixed audio icon
        // is shown.
        if (AppUtil.readBooleanPreference("thumbnails_shown", context))
            glideRequestBuilder.thumbnail(Glide.with(context).load(R.drawable.audio_icon)).listener(listener).load(ImageLoaderHelper.getAudioAlbumImageContentUri(context, audioFile.getAbsolutePath()).toString()).into(albumImage);
        else {
            Glide.with(context).load(R.drawable.audio_icon).into(albumImage);
        }

    }

    public static void displayVideoThumbnail(final Context context, File videoFile, final ImageView videoImage, int padding) {

        // Preparing thumbnail
        videoImage.setPadding(padding, padding, padding, padding);
        // Handles either background type: a ColorDrawable is tinted directly, otherwise the cast
        // fails and the background is treated as a GradientDrawable instead.
        try {
            ((ColorDrawable) videoImage.getBackground()).setColor(context.getResources().getColor(R.color.videobg));
        } catch (Exception e) {
            ((GradientDrawable) videoImage.getBackground()).setColor(context.getResources().getColor(R.color.videobg));
        }


        RequestListener listener = new RequestListener() {

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                videoImage.setPadding(0, 0, 0, 0);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                videoImage.setPadding(padding, padding, padding, padding);
                return false; // important to return false so the error placeholder can be placed
            }
        };

        // Glide's frame option is in microseconds, so 1000 * 6000 = 6,000,000 asks for the frame
        // six seconds into the video; the video icon is shown while that frame is decoded.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.video_icon)
                .frame(1000 * 6000);

        RequestBuilder glideRequestBuilder = Glide
                .with(context)
                .load(videoFile.toString()).apply(options);

        if (AppUtil.readBooleanPreference("thumbnails_shown", context))
            glideRequestBuilder.thumbnail(Glide.with(context).load(R.drawable.video_icon)).listener(listener).into(videoImage);
        else Glide.with(context).load(R.drawable.video_icon).into(videoImage);

    }

    /**
     * Returns an empty URI when the cursor is null or no audio row has exactly this path in its
     * DATA column; otherwise it takes the first row's album id and appends it as the last path
     * segment of the album-art base URI, so album id 42 ends in "/albumart/42".
     */
    public static Uri getAudioAlbumImageContentUri(Context context, String filePath) {
        Uri uri = Uri.parse("");
        String selection = MediaStore.Audio.Media.DATA + "=? ";
        String[] selectionArgs = {filePath};
        String[] projection = {MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM_ID};

        Cursor cur = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, null);
        if (cur != null) {
            if (cur.moveToFirst()) {
                long albumId = cur.getLong(
                        cur.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                Uri sArtworkUri = Uri
                        .parse("content://media/external/audio/albumart");
                uri = ContentUris.withAppendedId(sArtworkUri, albumId);
            }
            // Closed whether or not a row was found.
            cur.close();
        }
        return uri;
    }

    /**
     * Reads the icon straight from the APK file without installing it; the view's background is
     * tinted white behind the icon.
     */
    public static void displayAPKThumbnail(Context context, File appFile, ImageView appImage, int padding) {

        appImage.setPadding(padding, padding, padding, padding);

        ((GradientDrawable) appImage.getBackground()).setColor(context.getResources().getColor(R.color.white));

        // And now, we go to showing the thumbnail of this APK File.
        String packagePath = appFile.getPath();

        PackageManager pm = context.getPackageManager();
        // Parses the archive at this path; if it cannot be parsed the result is null, and the null
        // dereference below lands in the catch block.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(packagePath, PackageManager.GET_ACTIVITIES);

        ApplicationInfo appInfo = null;

        try {
            appInfo = packageInfo.applicationInfo;
            // Both source paths are pointed at the archive so that loadIcon reads the icon
            // resource from this APK file.
            appInfo.sourceDir = packagePath;
            appInfo.publicSourceDir = packagePath;
            Drawable icon = appInfo.loadIcon(pm);
            appImage.setImageDrawable(icon);

        } catch (Exception e) {
            // Any failure to read the icon shows a generic app drawable instead.
            Glide.with(context).load(R.drawable.apps_colored).into(appImage);
            e.printStackTrace();

        }
    }

}
