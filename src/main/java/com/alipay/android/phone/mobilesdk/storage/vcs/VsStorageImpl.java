/*
 * Keeps timestamped snapshots of key-value maps, files and directory trees under one repository
 * directory. Each snapshot is a subdirectory named by its millisecond timestamp and described by a
 * manifest of MD5 digests. An editor records put actions. Commit replays them into a shared "tmp"
 * work directory, writes the manifest there, and renames the work directory to the snapshot name,
 * undoing the actions if any step fails. Queries list snapshot directories and rebuild each
 * through SnapshotImpl, which rechecks manifest, timestamp, expiry and digests, deleting any
 * directory that fails. Repository reads and writes run under this instance's monitor and a
 * file-based ProcessLock.
 */
package com.alipay.android.phone.mobilesdk.storage.vcs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.utils.FileUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.IOUtil;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.quinox.utils.ProcessLock;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

/**
 * 版本化存储
 */
public class VsStorageImpl implements VsStorage {

    private static final String TAG = "VsStorage";

    /**
     * Root holding one subdirectory per snapshot, plus the "tmp" work directory and the "FileLock"
     * file. Neither extra name parses as a number, so the timestamp filter in query skips both.
     */
    private final File mRepositoryDir;
    /**
     * Lock file inside the repository. query, queryLast and commit take it after the object
     * monitor, so other processes locking the same file are also kept out.
     */
    private final ProcessLock mProcessLock;

    /**
     * Orders snapshots newest first by negating the ascending comparison; e.g. timestamps 1000 and
     * 2000 compare as 1, putting 2000 ahead.
     */
    private static final Comparator<Snapshot> TIMESTAMP_DESC_COMPARATOR = new Comparator<Snapshot>() {
        @Override
        public int compare(Snapshot lhs, Snapshot rhs) {
            return -VsStorageImpl.compare(lhs.getReceipt().timestamp(), rhs.getReceipt().timestamp());
        }
    };

    /**
     * Returns -1, 0 or 1 without subtracting, so a large gap between timestamps cannot overflow
     * into the wrong sign.
     */
    private static int compare(long lhs, long rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

    /**
     * Only the parent of a missing repository directory is created here. The repository itself
     * appears when a commit calls mkdirs on its work directory inside it. Construction ends by
     * starting the background cleanup thread.
     */
    VsStorageImpl(@NonNull File repositoryDir) {
        mRepositoryDir = repositoryDir;
        if (!mRepositoryDir.exists()) {
            mRepositoryDir.getParentFile().mkdirs();
        }
        mProcessLock = new ProcessLock(new File(mRepositoryDir, "FileLock"));
        deleteExpiredSnapshotAsync();
    }

    /**
     * Cleanup works only through side effects. queryAll rebuilds every snapshot, and any snapshot
     * past its expireTime or failing its checks throws CheckException there and is deleted. The
     * returned list is used just for the logged count.
     */
    private void deleteExpiredSnapshotAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LoggerFactory.getTraceLogger().warn(TAG, mRepositoryDir.getAbsolutePath() + " deleteExpiredSnapshotAsync start.");
                    List<Snapshot> snapshots = queryAll();
                    LoggerFactory.getTraceLogger().warn(TAG, mRepositoryDir.getAbsolutePath() + " deleteExpiredSnapshotAsync end, current snapshot size:" + snapshots.size());
                } catch (Throwable th){
                    LoggerFactory.getTraceLogger().warn(TAG, th);
                }
            }
        }, TAG).start();
    }

    /**
     * Returns snapshots whose directory name, read as a long, lies in the inclusive range
     * [startTime, endTime], newest first. Non-numeric names and plain files are skipped. No match
     * yields the immutable Collections.emptyList(); otherwise a new ArrayList is returned.
     */
    @Override
    @NonNull
    public synchronized List<Snapshot> query(final long startTime, final long endTime) {
        try {
            // The monitor is already held, so threads of this process queue on it before trying
            // the file lock. The finally unlocks on every exit path.
            mProcessLock.lock();
            List<Snapshot> result;
            File[] snapshotDirs = mRepositoryDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    try {
                        long time = Long.parseLong(pathname.getName());
                        if (time >= startTime && time <= endTime) {
                            if (pathname.isDirectory()) {
                                return true;
                            }
                        }
                    } catch (NumberFormatException e) {
                        //skip
                    }
                    return false;
                }
            });
            if (snapshotDirs != null && snapshotDirs.length > 0) {
                result = new ArrayList<>();
                for (File snapshotDir : snapshotDirs) {
                    try {
                        SnapshotImpl snapshot = new SnapshotImpl(snapshotDir);
                        result.add(snapshot);
                    } catch (SnapshotImpl.CheckException e) {
                        LoggerFactory.getTraceLogger().warn(TAG, "SnapshotDir check corrupt, msg:" + e.getMessage());
                        // A directory whose manifest is missing, mismatched, expired or fails a
                        // digest check is removed for good, so later queries never see it again.
                        delFiles(snapshotDir);
                    } catch (IOException e) {
                        LoggerFactory.getTraceLogger().warn(TAG, e);
                        // An I/O error leaves the directory in place and only drops it from this
                        // result, so a later query tries it again.
                        LoggerFactory.getTraceLogger().warn(TAG, "skip snapshotDir:" + snapshotDir.getAbsolutePath());
                    }
                }

                Collections.sort(result, TIMESTAMP_DESC_COMPARATOR);
            } else {
                result = Collections.emptyList();
            }
            return result;
        } finally {
            mProcessLock.unlock();
        }
    }

    @NonNull
    @Override
    public List<Snapshot> queryAll() {
        // Long.MAX_VALUE as upper bound admits every non-negative numeric name; a negative name
        // still fails the lower bound of 0.
        return query(0, Long.MAX_VALUE);
    }

    /**
     * Returns the newest snapshot that passes its checks, or null when none does. Candidates are
     * directories holding a manifest file, tried from the largest numeric name down. Each corrupt
     * or expired one is deleted and the next is tried. An I/O error stops the search and yields
     * null rather than falling back to an older snapshot.
     */
    @Nullable
    @Override
    public synchronized Snapshot queryLast() {
        try {
            mProcessLock.lock();
            File[] dirs = mRepositoryDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (pathname.isDirectory() && new File(pathname, SnapshotImpl.MANIFEST_FILE_NAME).isFile()) {
                        return true;
                    }
                    return false;
                }
            });

            if (dirs != null) {
                List<File> dirList = Arrays.asList(dirs);
                // Arrays.asList is backed by the array and allows sorting in place. Non-numeric
                // names map to Long.MIN_VALUE and sort last. Such a directory, e.g. a work
                // directory left holding a manifest, fails the name-versus-timestamp check and is
                // deleted when reached.
                Collections.sort(dirList, new Comparator<File>() {
                    @Override
                    public int compare(File lhs, File rhs) {
                        return -VsStorageImpl.compare(getTimeStamp(lhs), getTimeStamp(rhs));
                    }

                    private long getTimeStamp(File file) {
                        long v = Long.MIN_VALUE;
                        try {
                            v = Long.parseLong(file.getName());
                        } catch (NumberFormatException e) {
                        }
                        return v;
                    }
                });
                for (File dir : dirList) {
                    try {
                        SnapshotImpl snapshot = new SnapshotImpl(dir);
                        return snapshot;
                    } catch (SnapshotImpl.CheckException e) {
                        LoggerFactory.getTraceLogger().warn(TAG, e);
                        delFiles(dir);
                    } catch (IOException e) {
                        LoggerFactory.getTraceLogger().warn(TAG, e);
                        break;
                    }
                }
            }
            return null;
        } finally {
            mProcessLock.unlock();
        }
    }

    @NonNull
    @Override
    public Editor editor() {
        return new EditorImpl();
    }

    /**
     * True only when both maps have the same keys (equal size plus a lookup per source key) and
     * each pair of nodes matches on directory flag, MD5 and relative path. FileNode.equals ignores
     * root, so a tree and its copy elsewhere can compare equal.
     */
    private boolean checkFileNodeSame(Map<String, FileNode> sourceFileNodeMap, Map<String, FileNode> copyFileNodeMap) {
        if (sourceFileNodeMap.size() != copyFileNodeMap.size()) {
            return false;
        }

        for (Map.Entry<String, FileNode> entry : sourceFileNodeMap.entrySet()) {
            FileNode n = entry.getValue();
            FileNode copyN = copyFileNodeMap.get(entry.getKey());
            if (!n.equals(copyN)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Fills out with every node under dir, keyed by its path relative to dir. dir itself is left
     * out, so an empty directory yields an empty map.
     */
    private void collectFileNode(Map<String, FileNode> out, File dir) {
        collectFileNode(out, dir, dir);
    }

    /**
     * Recurses depth first, passing root down unchanged so every key stays relative to the
     * starting directory; e.g. root /r holding /r/a/b.txt gives keys "a" and "a/b.txt".
     */
    private void collectFileNode(Map<String, FileNode> out, File root, File dir) {
        // Reference comparison works because the first call passes the same File object as both
        // root and dir, while children come from listFiles.
        if (dir == root) {
            //skip root
        } else {
            FileNode fileNode = new FileNode(root, dir);
            out.put(fileNode.path, fileNode);
        }

        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    collectFileNode(out, root, file);
                }
            }
        }
    }

    /**
     * 对应编辑器中一个提交的文件记录
     */
    private static class FileNode {
        /**
         * Path relative to root without a leading separator; empty only for the root itself.
         */
        public String path; //相对路径

        /**
         * Absolute root path, kept so a failure message can rebuild the full path; it takes no
         * part in equals.
         */
        public String root;
        public boolean isDir;
        /**
         * MD5 of the file contents, or the empty string for a directory; this is also the md5
         * written for directory entries in the manifest.
         */
        public String md5;

        /**
         * Hashes the whole file on construction, so building nodes for a tree reads every file
         * once.
         */
        public FileNode(File root, File child) {
            //不用关心软连和循环文件链
            isDir = child.isDirectory();
            if (!isDir) {
                md5 = MD5Util.getFileMD5String(child);
            } else {
                md5 = "";
            }
            if (root == child) {
                path = "";
            } else {
                // Drops the root's absolute path plus one separator character; e.g. root /r/x and
                // child /r/x/a/b give "a/b".
                path = child.getAbsolutePath().substring(root.getAbsolutePath().length() + 1);
            }
            this.root = root.getAbsolutePath();
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof FileNode) {
                FileNode n = (FileNode) o;
                // Equality ignores root, so the same tree at two locations compares equal node by
                // node. An object that is not a FileNode falls back to identity.
                return isDir == n.isDir && TextUtils.equals(md5, n.md5) && TextUtils.equals(path, n.path);
            } else {
                return super.equals(o);
            }
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{isDir, md5, path, root});
        }
    }

    /**
     * Deletes a file or whole directory tree through FileUtils.deleteQuietly. Used for rejected
     * snapshots and for the work directory.
     */
    public static void delFiles(File filepath) {
        FileUtils.deleteQuietly(filepath);
    }

    /**
     * A snapshot read back from disk. The constructor performs every validity check, so an
     * instance exists only for a directory that passed them. Afterwards it serves the already
     * loaded maps and file handles.
     */
    private class SnapshotImpl implements Snapshot {
        /**
         * Name of the manifest inside each snapshot, and inside the work directory during commit;
         * queryLast also uses it to pick candidate directories.
         */
        private static final String MANIFEST_FILE_NAME = "_vs_manifest";

        private final String mMsg;
        private final long mTimestamp;
        private final String mManifestVersion;
        /**
         * Preferences name mapped to its key-value map, filled from the properties files listed in
         * the manifest.
         */
        private final Map<String, Map<String, String>> mPreferences = new HashMap<>();

        /**
         * Maps each stored name to its copy inside the snapshot. For put files and directories,
         * the name is the absolute source path given to putFile.
         */
        private final Map<String, File> mFiles = new HashMap<>();

        /**
         * Throws CheckException for invalid content and IOException when reading fails; query and
         * queryLast delete the directory only in the first case. Checks run in order: manifest
         * exists, timestamp header present and equal to the directory name, timestamp numeric,
         * expiry not reached, then per-item digests.
         */
        SnapshotImpl(@NonNull File dir) throws CheckException, IOException {
            File manifestFile = new File(dir, MANIFEST_FILE_NAME);
            Manifest manifest;
            if (manifestFile.isFile()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(manifestFile);
                    manifest = new Manifest(fis);
                } finally {
                    //noinspection ConstantConditions
                    IOUtil.closeStream(fis);
                }
            } else {
                throw new CheckException(manifestFile.getAbsolutePath() + " is not exist or not a file.");
            }
            String timestampStr = manifest.header.get("timestamp");
            if (timestampStr == null) {
                throw new CheckException("not timestamp header in " + manifestFile.getAbsolutePath());
            }
            // Exact string comparison ties each manifest to the directory it was written into;
            // e.g. header "0123" in a directory named "123" is rejected.
            if (!TextUtils.equals(dir.getName(), timestampStr)) {
                throw new CheckException("dir name don't match timestamp in header. dirName=" + dir.getName() + ", timestamp=" + timestampStr);
            }
            try {
                mTimestamp = Long.parseLong(timestampStr);
            } catch (NumberFormatException e) {
                throw new CheckException(e.getMessage());
            }
            mManifestVersion = manifest.header.get(Manifest.HEADER_VERSION);
            mMsg = manifest.header.get(Manifest.HEADER_MSG);

            // A missing expireTime header means the snapshot never expires. Otherwise an expiry at
            // or before the current time rejects it; e.g. expireTime 1000 read at time 1000
            // already fails.
            String expireTimeStr = manifest.header.get(Manifest.HEADER_EXPIRE_TIME);
            if (expireTimeStr != null) {
                try {
                    long expireTime = Long.parseLong(expireTimeStr);
                    long currentTime = System.currentTimeMillis();
                    if (expireTime <= currentTime) {
                        throw new CheckException("already over expireTime, expireTime:" + expireTime + ", currentTime:" + currentTime);
                    }
                } catch (NumberFormatException e) {
                    throw new CheckException(e.getMessage());
                }
            }

            // Items are handled in manifest order. Node entries are consumed only by their root
            // item, so their own branch below does nothing.
            for (Manifest.ManifestItem manifestItem : manifest.manifestItems) {
                File f = new File(dir, manifestItem.path);

                // A root item stands for a copied directory. Its node entries are those whose name
                // field equals the root's path, as commit writes them, and each entry's path is
                // relative to that root.
                if (TextUtils.equals(manifestItem.type, Manifest.TYPE_ROOT_NODE)) {
                    String rootDirPath = manifestItem.path;
                    Map<String, Manifest.ManifestItem> manifestFileNodeMap = new HashMap<>();
                    for (Manifest.ManifestItem nodeItem : manifest.manifestItems) {
                        if (Manifest.TYPE_NODE_DIR.equals(nodeItem.type) || Manifest.TYPE_NODE_FILE.equals(nodeItem.type)) {
                            if (TextUtils.equals(nodeItem.name, rootDirPath)) {
                                manifestFileNodeMap.put(nodeItem.path, nodeItem);
                            }
                        }
                    }

                    File rootDir = new File(dir, rootDirPath);
                    Map<String, FileNode> fileNodeMap = new HashMap<>();
                    // Walks the actual tree on disk. Each node found must appear in the manifest
                    // with the same type, and files must also have the same MD5; e.g. a file added
                    // to the copied directory after commit rejects the whole snapshot.
                    collectFileNode(fileNodeMap, rootDir);
                    for (Map.Entry<String, FileNode> e : fileNodeMap.entrySet()) {
                        String key = e.getKey();
                        FileNode n = e.getValue();
                        Manifest.ManifestItem maniFileNode = manifestFileNodeMap.get(key);
                        if (maniFileNode == null) {
                            throw new CheckException("no node " + key + " found in manifest.");
                        } else {
                            boolean maniManifestItemIsDir = Manifest.TYPE_NODE_DIR.equals(maniFileNode.type);
                            if (n.isDir != maniManifestItemIsDir) {
                                throw new CheckException("node type not same, isDir:" + n.isDir + ", manifest.isDir:" + maniManifestItemIsDir);
                            } else {
                                if (!maniManifestItemIsDir) {
                                    //检查文件md5
                                    String manifestMd5 = maniFileNode.md5;
                                    if (!TextUtils.equals(manifestMd5, n.md5)) {
                                        throw new CheckException(new File(n.root, n.path).getAbsolutePath() + " md5 check failed.");
                                    }
                                }
                            }
                        }
                    }

                    // Registers the directory under its name, the absolute source path, pointing
                    // at its copy inside the snapshot.
                    mFiles.put(manifestItem.name, f);
                } else if (TextUtils.equals(manifestItem.type, Manifest.TYPE_NODE_FILE) || TextUtils.equals(manifestItem.type, Manifest.TYPE_NODE_DIR)) {
                    // do nothing
                } else {   //其它类型按照file查md5
                    // Items of any other type are treated as single files whose digest must match.
                    // A type the switch below does not handle is still digest-checked but loaded
                    // nowhere.
                    String md5 = MD5Util.getFileMD5String(f);
                    if (!TextUtils.equals(md5, manifestItem.md5)) {
                        throw new CheckException(f.getAbsolutePath() + " md5 check failed.");
                    }
                    switch (manifestItem.type) {
                        case Manifest.TYPE_PREFERENCES:
                            FileInputStream fis = null;
                            try {
                                fis = new FileInputStream(f);
                                Properties properties = new Properties();
                                properties.load(fis);
                                // Copies the loaded Properties into a plain String map;
                                // stringPropertyNames gives only entries whose key and value are
                                // both strings.
                                Map<String, String> map = new HashMap<>(properties.size());
                                for (String key : properties.stringPropertyNames()) {
                                    String v = (String) properties.get(key);
                                    map.put(key, v);
                                }
                                mPreferences.put(manifestItem.name, map);
                            } finally {
                                //noinspection ConstantConditions
                                IOUtil.closeStream(fis);
                            }
                            break;
                        case Manifest.TYPE_FILE:
                            mFiles.put(manifestItem.name, f);
                            break;
                    }
                }
            }
        }

        /**
         * Returns a new outer map each call, so callers can add or remove names without touching
         * the snapshot; the inner maps are the same objects the snapshot holds.
         */
        @Override
        public Map<String, Map<String, String>> preferences() {
            return new HashMap<>(mPreferences);
        }

        /**
         * New map per call. The File values point into the snapshot directory and stay usable only
         * while it exists, e.g. until a later query deletes it as expired.
         */
        @Override
        public Map<String, File> files() {
            return new HashMap<>(mFiles);
        }

        /**
         * Builds a fresh receipt over the parsed timestamp and msg. A commit made with a null msg
         * reads back as the text "null", because commit writes String.valueOf(msg).
         */
        @Override
        public Receipt getReceipt() {
            return new Receipt() {
                @Override
                public long timestamp() {
                    return mTimestamp;
                }

                @Override
                public String msg() {
                    return mMsg;
                }
            };
        }

        /**
         * Marks content problems, as opposed to I/O failures; callers delete the snapshot
         * directory on this exception.
         */
        private class CheckException extends Exception {
            public CheckException(String message) {
                super(message);
            }
        }
    }

    /**
     * 用于记录数据和存储被引用多个键值对的打包文件的数据结构
     */
    private static class Manifest {

        /**
         * Written as the manifestVersion header by store when the header map lacks one. The reader
         * loads it into mManifestVersion but does not check it.
         */
        private static final int MANIFEST_VERSION = 1;

        public static final String HEADER_VERSION = "manifestVersion";
        public static final String HEADER_TIMESTAMP = "timestamp";
        public static final String HEADER_MSG = "msg";
        public static final String HEADER_EXPIRE_TIME = "expireTime";

        /**
         * Type strings are written into manifests on disk. Changing a value sends existing items
         * into a different branch when read; e.g. a changed preferences type still passes the
         * digest check but is no longer loaded.
         */
        public static final String TYPE_FILE = "file";
        public static final String TYPE_PREFERENCES = "perferences";
        public static final String TYPE_ROOT_NODE = "rootDir";
        public static final String TYPE_NODE_FILE = "fileNode";
        public static final String TYPE_NODE_DIR = "dirNode";

        /**
         * Kept in HashMap order, so store writes header lines in no fixed order; the reader does
         * not depend on it.
         */
        private final Map<String, String> header = new HashMap<>();
        /**
         * Items in the order added; commit adds each root item's node entries right after it.
         */
        private final List<ManifestItem> manifestItems = new ArrayList<>();

        Manifest() {
        }

        /**
         * Parses key=value lines: header lines until the first blank line, then item blocks, each
         * ended by a blank line. Lines are trimmed, so leading or trailing spaces of keys and
         * values are lost.
         */
        Manifest(InputStream inputStream) throws IOException {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            boolean parsingHeader = true;
            ManifestItem parsingManifestItem = null;

            String line;

            while ((line = bufferedReader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    // The first blank line only switches to item mode; it never ends an item.
                    if (parsingHeader) {
                        parsingHeader = false;
                    } else {
                        if (parsingManifestItem != null) {
                            // An incomplete item is kept rather than reset, so the next block's
                            // keys fill in or overwrite its fields. An item is recorded only at a
                            // blank line, so one without a following blank line is dropped. store
                            // writes a blank line after every item to cover this.
                            if (parsingManifestItem.checkValid()) {
                                manifestItems.add(parsingManifestItem);
                                parsingManifestItem = null;
                            }
                        }
                    }
                    continue;
                }

                // Splits at the first "=", so values may contain "="; e.g. "msg=a=b" gives key
                // "msg" and value "a=b". Lines without "=", or starting with it, are ignored.
                int splitIndex = line.indexOf("=");
                if (splitIndex > 0) {
                    String key = line.substring(0, splitIndex);
                    String value = line.substring(splitIndex + 1);
                    if (parsingHeader) {
                        header.put(key, value);
                    } else {
                        if (parsingManifestItem == null) {
                            parsingManifestItem = new ManifestItem();
                        }
                        switch (key) {
                            case ManifestItem.KEY_TYPE:
                                parsingManifestItem.type = value;
                                break;
                            case ManifestItem.KEY_PATH:
                                parsingManifestItem.path = value;
                                break;
                            case ManifestItem.KEY_MD5:
                                parsingManifestItem.md5 = value;
                                break;
                            case ManifestItem.KEY_NAME:
                                parsingManifestItem.name = value;
                                break;
                        }
                    }
                }
            }
        }

        /**
         * Writes the format the stream constructor reads: header lines, a blank line, then each
         * item's four lines followed by a blank line. It flushes but does not close, leaving the
         * stream to the caller. Writing and reading both use the platform default charset.
         */
        public void store(OutputStream outputStream) throws IOException {
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
            // Commit never sets the version header, so this default is what gets stored.
            if (!header.containsKey(Manifest.HEADER_VERSION)) {
                bufferedWriter.write(Manifest.HEADER_VERSION + "=" + MANIFEST_VERSION);
                bufferedWriter.newLine();
            }
            for (Map.Entry<String, String> entry : header.entrySet()) {
                bufferedWriter.write(entry.getKey() + "=" + entry.getValue());
                bufferedWriter.newLine();
            }
            bufferedWriter.newLine();

            for (ManifestItem manifestItem : manifestItems) {
                manifestItem.write(bufferedWriter);
                bufferedWriter.newLine();
            }

            bufferedWriter.flush();
        }

        /**
         * One manifest entry: name, path relative to the snapshot or to its root, MD5 and type.
         * For node entries, name holds the root's relative path.
         */
        private static class ManifestItem {
            private static final String KEY_NAME = "name";
            private static final String KEY_PATH = "path";
            private static final String KEY_TYPE = "type";
            private static final String KEY_MD5 = "md5";

            public String name;
            public String path;
            public String type;
            public String md5;

            public ManifestItem() {
            }

            public ManifestItem(@Nullable String name, @Nullable String path, @Nullable String md5, @Nullable String type) {
                this.name = name;
                this.path = path;
                this.md5 = md5;
                this.type = type;
            }

            /**
             * md5 must be present too, so directory entries carry the empty string rather than
             * null.
             */
            private boolean checkValid() {
                return name != null && path != null && md5 != null && type != null;
            }

            /**
             * Writes all four keys. A null field becomes the text "null", which the reader then
             * takes as a real value.
             */
            private void write(BufferedWriter bufferedWriter) throws IOException {
                bufferedWriter.write(KEY_NAME + "=" + name);
                bufferedWriter.newLine();
                bufferedWriter.write(KEY_PATH + "=" + path);
                bufferedWriter.newLine();
                bufferedWriter.write(KEY_MD5 + "=" + md5);
                bufferedWriter.newLine();
                bufferedWriter.write(KEY_TYPE + "=" + type);
                bufferedWriter.newLine();
            }
        }

    }

    /**
     * Collects actions until commit; each editor commits at most once. All editors of this storage
     * share one work directory. Commit holds the storage monitor and process lock for its whole
     * run, so commits never overlap in it.
     */
    private class EditorImpl implements Editor {
        private final File mWorkDir;
        /**
         * Recorded in call order and replayed in that order; nothing is written before commit.
         */
        private final List<Action> mActions = new ArrayList<>();
        private boolean mCommitted = false;
        /**
         * Defaults to five days after the editor is created, not after commit.
         */
        private Long mExpireTime = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(5); // 5天有效

        public EditorImpl() {
            mWorkDir = new File(mRepositoryDir, "tmp");
        }

        @Override
        @NonNull
        public Editor putPreferences(String name, Map<String, String> map) {
            Map<String, Object> args = new HashMap<>(2);
            args.put(Action.ACTION_PUT_PERFERENCES_PARAMS_KEY_NAME, name);
            // The map is stored by reference, so changes made to it before commit are what gets
            // written.
            args.put(Action.ACTION_PUT_PERFERENCES_PARAMS_KEY_MAP, map);
            mActions.add(new Action(Action.ACTION_PUT_PREFERENCES, args));
            return this;
        }

        @Override
        @NonNull
        public Editor putFile(File file) {
            Map<String, Object> args = new HashMap<>(1);
            // The absolute path is fixed at call time. The file is only checked and copied during
            // commit, so a file removed in between fails the commit with FileNotFoundException.
            args.put(Action.ACTION_PUT_FILE_PARAMS_KEY_FILE_PATH, file.getAbsolutePath());
            mActions.add(new Action(Action.ACTION_PUT_FILE, args));
            return this;
        }

        /**
         * Absolute time in epoch milliseconds. A value at or before the time a snapshot is read
         * makes that read reject and delete it.
         */
        @Override
        public Editor setExpireTime(long unixTimeMills) {
            mExpireTime = unixTimeMills;
            return this;
        }

        /**
         * Returns a receipt whose timestamp names the new snapshot directory and whose msg is the
         * argument as given. An IOException from any step is rethrown undeclared through
         * sneakyThrow, so callers receive the checked exception itself. A second call throws
         * IllegalStateException.
         */
        @Override
        public Receipt commit(@Nullable String msg) {
            try {
                synchronized (VsStorageImpl.this) {
                    if (mCommitted) {
                        throw new IllegalStateException("editor can't committed twice.");
                    }

                    try {
                        mProcessLock.lock();
                        // A work directory left by an earlier failed run is cleared first, so its
                        // contents never enter this snapshot.
                        if (mWorkDir.exists()) {
                            delFiles(mWorkDir);
                        }

                        // mkdirs also creates the repository directory when it is missing; false
                        // means the directory could not be created.
                        if (!mWorkDir.mkdirs()) {
                            throw new IOException("can't create dir:" + mWorkDir.getAbsolutePath());
                        }

                        // Takes the current time and steps forward past names already used; e.g.
                        // at time 1000 with directories 1000 and 1001 present, the snapshot gets
                        // 1002.
                        long timestamp = System.currentTimeMillis();
                        File realDir = new File(mRepositoryDir, String.valueOf(timestamp));
                        while (realDir.exists()) {
                            timestamp = timestamp + 1;
                            realDir = new File(mRepositoryDir, String.valueOf(timestamp));
                        }

                        // Set before any action runs, so even a failed commit cannot be retried
                        // with this editor.
                        mCommitted = true;

                        // Holds completed actions so the finally block can revert them in reverse
                        // order.
                        Stack<Action> mFinishedAction = new Stack<>(); // stack，先进后出
                        List<Action> actions = new ArrayList<>(mActions);
                        List<Action.Result> results = new ArrayList<>();
                        boolean isFinish = false;
                        try {
                            for (Action action : actions) {
                                // A null result, from preferences with a null map, adds nothing to
                                // the manifest.
                                Action.Result r = action.doWork();
                                if (r != null) {
                                    results.add(r);
                                }
                                mFinishedAction.add(action);
                            }
                            Map<String, Object> args = new HashMap<>(1);
                            args.put(Action.ACTION_COMMIT_PARAMS_KEY_RESULTS, results);
                            args.put(Action.ACTION_COMMIT_PARAMS_KEY_TIME_STAMP, timestamp);
                            args.put(Action.ACTION_COMMIT_PARAMS_KEY_MSG, msg);
                            Long expireTime = mExpireTime;
                            if(expireTime != null) {
                                args.put(Action.ACTION_COMMIT_PARAMS_KEY_EXPIRE_TIME, expireTime);
                            }
                            Action commitAction = new Action(Action.ACTION_COMMIT, args);
                            // Writes the manifest into the work directory after all data is in
                            // place, so a manifest only exists for a fully written work directory.
                            commitAction.doWork(); //no result

                            // The snapshot becomes visible to query only through this rename;
                            // until then the work directory's non-numeric name keeps it out.
                            boolean renameSucc = mWorkDir.renameTo(realDir);
                            if(renameSucc){
                                isFinish = true;
                            } else {
                                try {
                                    delFiles(mWorkDir);
                                } catch (Throwable ignore){
                                }
                                throw new IOException(mWorkDir.getAbsolutePath() + " can't rename to " + realDir.getAbsolutePath());
                            }

                            final long finalTimestamp = timestamp;
                            return new Receipt() {
                                @Override
                                public long timestamp() {
                                    return finalTimestamp;
                                }

                                @Override
                                public String msg() {
                                    return msg;
                                }
                            };
                        } finally {
                            //非正常终止，revert
                            if (!isFinish) {
                                // Reverts in reverse completion order, then deletes the whole work
                                // directory. A failure here is swallowed, so the exception from
                                // the failed step still propagates.
                                try {
                                    while (!mFinishedAction.empty()) {
                                        Action a = mFinishedAction.pop();
                                        a.revert();
                                    }
                                    delFiles(mWorkDir);
                                } catch (Throwable th) {
                                    //nothing
                                }
                            }
                        }
                    } finally {
                        mProcessLock.unlock();
                    }
                }
            } catch (IOException e) {
                // 原样抛出受检异常
                throw sneakyThrow(e);
            }
        }

        /**
         * Relies on erasure: the cast to T is unchecked, so the caught exception is thrown
         * unchanged, with no throws clause or wrapper. The RuntimeException return type lets
         * callers write throw; the method never returns.
         */
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * 封装原子操作
         */
        private class Action {
            /**
             * Action code selecting the branch in doWork and revert.
             */
            private final int mAction;
            /**
             * Arguments keyed by the constants below; doWork casts each value to the type it
             * expects.
             */
            @NonNull
            private final Map<String, Object> mParams;

            /**
             * 将key-value值存储为properties文件
             * 参数：name，map
             */
            private static final int ACTION_PUT_PREFERENCES = 0;
            private static final String ACTION_PUT_PERFERENCES_PARAMS_KEY_NAME = "name";
            private static final String ACTION_PUT_PERFERENCES_PARAMS_KEY_MAP = "map";

            /**
             * Copies one file or directory tree into the work directory; parameter filePath.
             */
            private static final int ACTION_PUT_FILE = 1;
            private static final String ACTION_PUT_FILE_PARAMS_KEY_FILE_PATH = "filePath";//文件路径
            /**
             * Extra carried by a directory result: relative path mapped to the FileNode of the
             * copy, which commit turns into node entries.
             */
            private static final String ACTION_PUT_FILE_RESULT_EXTRA_KEY_FILE_NODES = "fileNodes"; //(map - key:文件相对路径  value:FileNode)

            /**
             * 存储manifest文件
             * 参数：results,timestamp,msg,expireTime
             */
            private static final int ACTION_COMMIT = 2;
            private static final String ACTION_COMMIT_PARAMS_KEY_RESULTS = "results";
            private static final String ACTION_COMMIT_PARAMS_KEY_TIME_STAMP = "timestamp";
            private static final String ACTION_COMMIT_PARAMS_KEY_MSG = "msg";
            private static final String ACTION_COMMIT_PARAMS_KEY_EXPIRE_TIME = "expireTime";

            /**
             * Prefix of a properties file name; e.g. name "cfg" is stored as "_vsp_cfg".
             */
            private static final String PROPERTIES_FILE_NAME_PREFIX = "_vsp_";

            Action(int action, @NonNull Map<String, Object> params) {
                mParams = params;
                mAction = action;
            }

            /**
             * Performs the action inside the work directory and returns what the manifest needs to
             * describe it, or null when the action adds no item.
             */
            @Nullable
            private Result doWork() throws IOException {
                switch (mAction) {
                    case ACTION_PUT_PREFERENCES: {
                        Object mapObj = mParams.get(ACTION_PUT_PERFERENCES_PARAMS_KEY_MAP);
                        // A null map skips the action entirely: no file is written and no item is
                        // added.
                        if (mapObj != null) {
                            Map<String, String> map = (Map) mapObj;
                            Properties properties = new Properties();
                            properties.putAll(map);

                            String name = (String) mParams.get(ACTION_PUT_PERFERENCES_PARAMS_KEY_NAME);
                            String realName = convertToPreferencesFileName(name);

                            File realFile = new File(mWorkDir, realName);

                            FileOutputStream fileOutputStream = null;
                            try {
                                fileOutputStream = new FileOutputStream(realFile);
                                properties.store(fileOutputStream, null);
                                // The digest comes from the file just written; the same file is
                                // checked against it when the snapshot is read.
                                String md5 = MD5Util.getFileMD5String(realFile);
                                return new Result(name, md5, Manifest.TYPE_PREFERENCES, realFile);
                            } finally {
                                if (fileOutputStream != null) {
                                    IOUtil.closeStream(fileOutputStream);
                                }
                            }
                        }
                        return null;
                    }
                    case ACTION_PUT_FILE: {
                        String path = (String) mParams.get(ACTION_PUT_FILE_PARAMS_KEY_FILE_PATH);
                        File file = new File(path);
                        if (!file.exists()) {
                            throw new FileNotFoundException(path);
                        }

                        // For a plain file, the source digest is taken before copying and compared
                        // with the copy's; e.g. a source rewritten mid-copy gives different
                        // digests and an IOException.
                        if (file.isFile()) {
                            String md5 = MD5Util.getFileMD5String(file);
                            File realFile = new File(mWorkDir, formatFilePathToFileName(path));
                            com.alipay.mobile.common.utils.FileUtils.copyFile(file, realFile);
                            String realMd5 = MD5Util.getFileMD5String(realFile);
                            if (!TextUtils.equals(realMd5, md5)) {
                                throw new IOException("md5 change when copy file.");
                            }
                            return new Result(path, realMd5, Manifest.TYPE_FILE, realFile);
                        } else {
                            // A directory is verified by collecting node maps for source and copy
                            // and comparing them by relative path, type and digest. LinkedHashMap
                            // keeps walk order, so the manifest lists nodes in the order found.
                            Map<String, FileNode> sourceFileNodeMap = new LinkedHashMap<>();
                            //collect folder info
                            VsStorageImpl.this.collectFileNode(sourceFileNodeMap, file);
                            File realFile = new File(mWorkDir, formatFilePathToFileName(path));
                            FileUtils.copyDirectory(file, realFile, null, true);

                            //check copy info
                            Map<String, FileNode> copyFileNodeMap = new LinkedHashMap<>();
                            //collect folder info
                            VsStorageImpl.this.collectFileNode(copyFileNodeMap, realFile);
                            if (!VsStorageImpl.this.checkFileNodeSame(sourceFileNodeMap, copyFileNodeMap)) {
                                throw new IOException("file change when copy dir.");
                            }
                            // The root item carries an empty digest; its content is covered by the
                            // node entries built from the copy's map.
                            Result r =  new Result(path, "", Manifest.TYPE_ROOT_NODE, realFile);
                            r.extras.put(ACTION_PUT_FILE_RESULT_EXTRA_KEY_FILE_NODES, copyFileNodeMap);
                            return r;
                        }
                    }
                    // Builds the manifest header from timestamp, msg and optional expiry. It then
                    // adds one item per result, plus one node entry per copied node for a
                    // directory.
                    case ACTION_COMMIT: {
                        List<Result> results = (List<Result>) mParams.get(ACTION_COMMIT_PARAMS_KEY_RESULTS);
                        long timestamp = (Long) mParams.get(ACTION_COMMIT_PARAMS_KEY_TIME_STAMP);
                        String msg = (String) mParams.get(ACTION_COMMIT_PARAMS_KEY_MSG);
                        Manifest manifest = new Manifest();
                        manifest.header.put(Manifest.HEADER_TIMESTAMP, String.valueOf(timestamp));
                        // String.valueOf turns a null msg into the text "null".
                        manifest.header.put(Manifest.HEADER_MSG, String.valueOf(msg));
                        Long expireTime = (Long) mParams.get(ACTION_COMMIT_PARAMS_KEY_EXPIRE_TIME);
                        if(expireTime != null) {
                            manifest.header.put(Manifest.HEADER_EXPIRE_TIME, String.valueOf(expireTime));
                        }

                        for (Result result : results) {
                            // Stores paths relative to the work directory, so they stay valid
                            // after the rename; e.g. tmp/_vsp_cfg is recorded as "_vsp_cfg".
                            String path = result.out.getAbsolutePath().substring(mWorkDir.getAbsolutePath().length() + 1);
                            manifest.manifestItems.add(new Manifest.ManifestItem(result.name, path, result.md5, result.type));

                            if (Manifest.TYPE_ROOT_NODE.equals(result.type)) {
                                Map<String, FileNode> fileNodes = (Map<String, FileNode>) result.extras.get(ACTION_PUT_FILE_RESULT_EXTRA_KEY_FILE_NODES);
                                if (fileNodes != null) {
                                    for (Map.Entry<String, FileNode> e : fileNodes.entrySet()) {
                                        FileNode v = e.getValue();
                                        // Node entries take the root's relative path as name and
                                        // the path within the root as path; SnapshotImpl matches
                                        // them back to their root this way.
                                        manifest.manifestItems.add(new Manifest.ManifestItem(path, e.getKey(), v.md5, v.isDir ? Manifest.TYPE_NODE_DIR : Manifest.TYPE_NODE_FILE));
                                    }
                                }
                            }

                        }

                        FileOutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(new File(mWorkDir, SnapshotImpl.MANIFEST_FILE_NAME));
                            manifest.store(fileOutputStream);
                            fileOutputStream.close();
                        } finally {
                            if (fileOutputStream != null) {
                                IOUtil.closeStream(fileOutputStream);
                            }
                        }
                        return null;
                    }
                    default:
                        return null;
                }
            }

            /**
             * Removes what doWork created for this action. The caller then deletes the whole work
             * directory, which clears anything a single delete leaves, such as a non-empty copied
             * directory.
             */
            private void revert() {
                switch (mAction) {
                    case ACTION_PUT_PREFERENCES: {
                        Object mapObj = mParams.get(ACTION_PUT_PERFERENCES_PARAMS_KEY_MAP);
                        if (mapObj != null) {
                            String name = (String) mParams.get(ACTION_PUT_PERFERENCES_PARAMS_KEY_NAME);
                            String realName = convertToPreferencesFileName(name);
                            File realFile = new File(mWorkDir, realName);
                            if (realFile.exists()) {
                                LoggerFactory.getTraceLogger().info(TAG, "revert " + realFile.getAbsolutePath() + ", result:" + realFile.delete());
                            }
                        }
                        break;
                    }
                    case ACTION_PUT_FILE: {
                        String path = (String) mParams.get(ACTION_PUT_FILE_PARAMS_KEY_FILE_PATH);
                        // Recomputes the work-directory name from the source path exactly as
                        // doWork did.
                        File file = new File(mWorkDir, formatFilePathToFileName(path));
                        if (file.exists()) {
                            LoggerFactory.getTraceLogger().info(TAG, "revert " + file.getAbsolutePath() + ", result:" + file.delete());
                        }
                        break;
                    }
                    default:
                        //nothing
                        break;
                }
            }

            /**
             * What a completed action reports to the commit action: item name, digest, manifest
             * type, and output location inside the work directory.
             */
            private class Result {
                @NonNull
                private final String name;
                @NonNull
                private final String md5;
                private final String type;
                @NonNull
                private final File out;
                private final Map<String, Object> extras = new HashMap<>();

                public Result(String name, String md5, String type, File out) {
                    this.name = name;
                    this.md5 = md5;
                    this.type = type;
                    this.out = out;
                }
            }

            private String convertToPreferencesFileName(String name) {
                return PROPERTIES_FILE_NAME_PREFIX + name;
            }

            /**
             * Turns every "/" into "_", so the whole source path becomes one file name at the top
             * of the work directory; e.g. "/data/a/b.txt" becomes "_data_a_b.txt".
             */
            private String formatFilePathToFileName(String path){
                return path.replaceAll("/", "_");
            }
        }
    }
}
