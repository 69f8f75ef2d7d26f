// Stand-in for androidx.core FileProvider (not served here): content Uris for files under the paths
// named by the provider's android.support.FILE_PROVIDER_PATHS meta-data, and serves those files.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileProvider extends ContentProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        try {
            String path = file.getCanonicalPath();
            // This takes the first root in document order that contains the file, whereas the
            // library picks the longest matching root.
            for (Map.Entry<String, File> e : roots(context, authority).entrySet()) {
                String dir = e.getValue().getPath() + "/";
                if (path.startsWith(dir)) {
                    return new Uri.Builder().scheme("content").authority(authority)
                            .encodedPath(Uri.encode(e.getKey()) + "/" + Uri.encode(path.substring(dir.length()), "/")).build();
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + file);
    }

    private static Map<String, File> roots(Context context, String authority) throws Exception {
        PackageManager pm = context.getPackageManager();
        ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        XmlResourceParser x = info.loadXmlMetaData(pm, "android.support.FILE_PROVIDER_PATHS");
        Map<String, File> roots = new LinkedHashMap<>();
        for (int t = x.next(); t != XmlPullParser.END_DOCUMENT; t = x.next()) {
            if (t != XmlPullParser.START_TAG) continue;
            File root;
            // Only these three tags count here, while the library also reads root-path and the
            // external files, cache and media tags.
            switch (x.getName()) {
                case "files-path": root = context.getFilesDir(); break;
                case "cache-path": root = context.getCacheDir(); break;
                case "external-path": root = Environment.getExternalStorageDirectory(); break;
                default: continue;
            }
            roots.put(x.getAttributeValue(null, "name"), new File(root, x.getAttributeValue(null, "path")).getCanonicalFile());
        }
        return roots;
    }

    private File file(Uri uri) throws FileNotFoundException {
        String name = uri.getPathSegments().get(0);
        try {
            return new File(roots(getContext(), uri.getAuthority()).get(name), uri.getPath().substring(name.length() + 2));
        } catch (Exception e) {
            throw new FileNotFoundException(uri.toString());
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The library returns a cursor with the display name and size here.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is deleted here, while the library deletes the file and returns 1 when it
        // succeeds.
        return 0;
    }
}
