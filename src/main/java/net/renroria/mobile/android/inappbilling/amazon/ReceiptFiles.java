/*
 * Saves purchase bundles for Amazon receipts as checksummed files in one directory and keeps an
 * in-memory index of them so that unfinished purchases can be retried. There are two kinds of
 * file: per-receipt retry files, indexed in a map by receipt id, and per-sku bundle files, indexed
 * as a list of paths. The constructor scans the directory once to rebuild both indexes and leaves
 * out files whose checksum does not match. After that, write, read and delete work against the
 * indexes and keep them in step with the disk. Every failure is caught, logged to both loggers,
 * and reported as null or false.
 */
package net.renroria.mobile.android.inappbilling.amazon;

import com.amazon.device.iap.model.Receipt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.renroria.mobile.android.common.util.Utils;
import net.renroria.mobile.android.file.FileHandle;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.protocol.ProtocolUtil;

import org.json.JSONObject;

public class ReceiptFiles implements IReceiptFiles {

	///////////////////////////////////////////////////
	// Constants
	///////////////////////////////////////////////////

	public static final String FILENAME_PREFIX = "amznpeak-";
    /**
     * Names starting with this prefix are treated as sku bundle files by the directory scan and by
     * deleteAllFiles.
     */
    private static final String BUNDLE_FILENAME_PREFIX = "amznbundle_";
	/**
	 * Marks where the JSON body ends and the checksum begins in every saved file; readers take the
	 * piece before it as the body and the piece after it as the checksum.
	 */
	public static final String SEPARATOR = "RenroRia";
    public static final String UNDERSCORE = "_";

	///////////////////////////////////////////////////
	// Variables
	///////////////////////////////////////////////////

	private final String path;
	private final Logger logger;
	private final Files fileModule;
    private SessionLogger sessionLogger;

    /**
     * Maps receipt id to its retry file; the entry holds the JSON body without the checksum, so
     * read never touches the disk.
     */
    private final Map<String, RetryFile> retryFiles = new HashMap<String, RetryFile>();
    /**
     * Full paths (directory, slash, file name) of bundle files that passed the checksum during the
     * scan or were written in this session.
     */
    private final List<String> retryBundleFileList = new ArrayList<String>();

	///////////////////////////////////////////////////
	// Initialization
	///////////////////////////////////////////////////

	public ReceiptFiles(String path, Logger logger, Files files, SessionLogger sessionLogger) {
		this.path = path;
		this.logger = logger;
		this.fileModule = files;
        this.sessionLogger = sessionLogger;
		logger.d("ReceiptFiles initialized. path = " + path);
		// Rebuilds both indexes from disk, so read and getSkuSet see files left over from earlier
		// runs.
		cacheRetryFiles();
	}

	///////////////////////////////////////////
	///////////////// RetryFile pub Methods
	///////////////////////////////////////////

    @Override
	public String write(Receipt receipt, PurchaseBundle purchaseBundle) {
		String retFileName;
		try {
            String fileName = getFileName(receipt);
			FileHandle fileHandle = fileModule.external(fileName);

			//Put in PurchaseBundle
            purchaseBundle.getBundleData().put("PB_ORDER_ID", receipt.getReceiptId());
            purchaseBundle.getBundleData().put("PB_SKU", receipt.getSku());
			String contents = purchaseBundle.toJson();
			// The checksum is the MD5 of the scrambled JSON; processRetryFile and
			// processRetryBundleFile recompute it the same way, so writer and readers must use the
			// same scrambler.
			String checksum = ProtocolUtil.md5(ProtocolUtil.stringScrambler(contents));
			StringBuilder sb = new StringBuilder(contents);
			sb.append(SEPARATOR).append(checksum);
			fileHandle.writeString(sb.toString(), false);
            // Each call creates a new timestamped file, so a second write for the same receipt
            // replaces only the map entry; the earlier file stays on disk.
            retryFiles.put(receipt.getReceiptId(), new RetryFile(fileName, contents, receipt.getSku()));
            retFileName = fileName;

            logger.d("Purchase bundle saved. Contents : " + purchaseBundle.toJson());
			logger.d("Retry file cached : " + retryFiles.get(receipt.getReceiptId()));
		} catch (Exception e) {
			retFileName = null;
			logException("Failed to write bundle to storage for " + receipt.getReceiptId(), e);
		}
		return retFileName;
	}

    @Override
	public PurchaseBundle read(Receipt receipt) {
        PurchaseBundle purchaseBundle = null;
		try {
			// Served from the cache filled by write or cacheRetryFiles; a file that appears on
			// disk by other means is not seen until the next scan.
			RetryFile retryFile = retryFiles.get(receipt.getReceiptId());
			if (retryFile == null) {
				logWarning("Retry file is not cached for receipt " + receipt.getReceiptId());
			} else {
				logger.d("Purchase retry file read from disk. Contents : " + retryFile.getContents());
                purchaseBundle = PurchaseBundle.fromJson(retryFile.getContents());
			}
		} catch (Exception e) {
			logException("Failed to read bundle file for receipt " + receipt.getReceiptId(), e);
		}
		return purchaseBundle;
	}

    @Override
	public boolean delete(Receipt receipt) {
		try {
            // The sku's bundle file is removed first; if none is indexed, deleteBundleFile fails
            // inside its own try and returns false, and the receipt file is still deleted.
            deleteBundleFile(receipt.getSku());
			RetryFile retryFile = retryFiles.get(receipt.getReceiptId());
			// With no cached entry for the receipt, retryFile is null, and the exception is caught
			// below, giving false.
			FileHandle fileHandle = fileModule.external(retryFile.getName());
			boolean deleted = fileHandle.delete();

            logger.d("Purchase bundle is" + (deleted ? " deleted " : (" not deleted")));

			// The cache entry is kept when the disk delete fails, so a later call can try again.
			if (deleted) {
				RetryFile removedFile = retryFiles.remove(receipt.getReceiptId());
				logger.d("Retry file removed from cache : " + removedFile);
			}

			return deleted;
		} catch (Exception e) {
			logException("Failed to delete retry file for receipt " + receipt.getReceiptId(), e);
		}
		return false;
	}

    @Override
    public PurchaseBundle readBundleFile(String skuName) {
        PurchaseBundle purchaseBundle = null;
        try {
            FileHandle fileHandle = getBundleFile(skuName);
            if (fileHandle == null) {
                logWarning("Retry bundle file is not cached for sku name : " + skuName);
            } else {
                logger.d("Purchase retry bundle file read from disk. Contents : " + fileHandle.readString());
                purchaseBundle = PurchaseBundle.fromJson(fileHandle.readString());
            }
        } catch (Exception e) {
            logException("Failed to read bundle file for sku name : " + skuName, e);
        }
        return purchaseBundle;
    }

    @Override
    public String writeBundleFile(PurchaseBundle bundle){
        String retFileName;

        try {
            // The file name embeds the sku, which getBundleFile later finds by substring match and
            // addSkusFromBundleFileList parses back out.
            String fileName = getBundleFileName(bundle.getBundleData("PB_SKU"));
            FileHandle fileHandle = fileModule.external(fileName);

            String contents = bundle.toJson();
            String checksum = ProtocolUtil.md5(ProtocolUtil.stringScrambler(contents));
            StringBuilder sb = new StringBuilder(contents);
            sb.append(SEPARATOR).append(checksum);
            fileHandle.writeString(sb.toString(), false);
            // Added at the end without re-sorting, unlike the entries ordered by cacheRetryFiles.
            retryBundleFileList.add(fileName);

            retFileName = fileName;

            logger.d("Purchase bundle saved to bundle file. Name :" + fileName + " Contents : " + bundle.toJson());

        } catch (Exception e) {
            retFileName = null;
            logException("Failed to write bundle to bundle file for " + bundle.toString(), e);
        }

        return retFileName;
    }

    @Override
    public boolean deleteBundleFile(String skuName) {
        try {
            FileHandle fileHandle = getBundleFile(skuName);
            // If no bundle file is indexed, fileHandle is null and this call throws, which the
            // catch turns into false.
            String filePath = getPath(fileHandle);
            boolean deleted = fileHandle.delete();
            logger.d("Purchase bundle is" + (deleted ? " deleted " : (" not deleted")));

			if (deleted) {
                // This string must equal the one stored in the list; both are built as directory
                // plus slash plus file name.
                removeBundleFileFromList(filePath);
				logger.d("Retry bundle file removed from cache ");
			}

			return deleted;
        } catch (Exception e) {
            logException("Failed to delete bundle file for receipt " + skuName, e);
        }
        return false;
    }

    /**
     * Produces path/amznpeak-<millis>_<md5 of receipt id>, so the receipt id cannot be read from
     * the name; the map key comes from the JSON instead.
     */
    private String getFileName(Receipt receipt) {
        String timeString = String.valueOf(System.currentTimeMillis());
        String receiptId = ProtocolUtil.md5(receipt.getReceiptId());
        return path + "/" + FILENAME_PREFIX + timeString + UNDERSCORE + receiptId;
    }

    /**
     * Produces path/amznbundle_<sku>_<millis>; the sku sits between the prefix and the last
     * underscore, and addSkusFromBundleFileList relies on that.
     */
    String getBundleFileName(String skuName){
        String timeString = String.valueOf(System.currentTimeMillis());
        return path + "/" + BUNDLE_FILENAME_PREFIX + skuName + UNDERSCORE + timeString;
    }

    /**
     * Returns the first indexed path, in list order, that contains the given text anywhere, or
     * null when none does.
     */
    protected FileHandle getBundleFile(String name) {
        int size = retryBundleFileList.size();
        for (int index = 0; index < size; index++) {
            String filePath = retryBundleFileList.get(index);
            if (filePath.contains(name)) {
                return fileModule.external(filePath);
            }
        }
        return null;
    }

    private boolean removeBundleFileFromList(String filePath){
        return retryBundleFileList.remove(filePath);
    }

    /**
     * Both indexes are cleared before the scan, so calling this again replaces their contents
     * rather than adding to them; if listing the directory throws, they stay empty.
     */
    protected void cacheRetryFiles() {
		try {
			retryFiles.clear();
            retryBundleFileList.clear();
			FileHandle path = fileModule.external(this.path);
			FileHandle[] files = path.list();
			for (FileHandle file : files) {
				String name = file.name();
				if (name.startsWith(FILENAME_PREFIX)) {
					processRetryFile(file);
				} else if (name.startsWith(BUNDLE_FILENAME_PREFIX)) {
                    processRetryBundleFile(file);
                }
			}
            // Sorts full paths as plain strings; for one sku whose timestamps have the same number
            // of digits, older files come first, so getBundleFile returns the oldest.
            Collections.sort(retryBundleFileList, new Comparator<String>() {
                @Override
                public int compare(String file1, String file2) {
                    return file1.compareTo(file2);
                }
            });
            logger.d("Number of purchase bundle files : " + retryBundleFileList.size());
            logger.d("Name of purchase bundle files : " + retryBundleFileList.toString());
			logger.d("Number of purchase retry files : " + retryFiles.size());
		} catch (Exception e) {
			logException("cacheRetryFiles failed with exception:", e);
		}
	}

	private void processRetryFile(FileHandle file) {
		try {
			logger.d("processRetryFile : " + file.name());
			String contents = file.readString();

			// A file without the separator yields one piece and arr[1] throws; the catch logs it
			// and the file is left out of the index.
			String[] arr = contents.split(SEPARATOR);
			String bundleContents = arr[0];
			String savedChecksum = arr[1];

			// Only files with a matching checksum are indexed; a mismatched file is not deleted
			// here and stays on disk.
			if (savedChecksum.equals(ProtocolUtil.md5(ProtocolUtil.stringScrambler(bundleContents)))) {
				JSONObject json = new JSONObject(bundleContents);
                String orderId = json.getString("PB_ORDER_ID");
                String path = getPath(file);
                String sku = json.getString("PB_SKU");
                retryFiles.put(orderId, new RetryFile(path, bundleContents, sku));
				logger.d("Retry file cached. contents : " + bundleContents);
			} else {
				logWarning("Checksum error. " + contents);
			}
		} catch (Exception e) {
			logException("Failed to process retry file.", e);
		}
	}

    private void processRetryBundleFile(FileHandle file) {
        try {
            String path = getPath(file);
            logger.d("processRetryBundleFile : " + path);
            String contents = file.readString();

            String[] arr = contents.split(SEPARATOR);
            String bundleContents = arr[0];
            String savedChecksum = arr[1];

            if (savedChecksum.equals(ProtocolUtil.md5(ProtocolUtil.stringScrambler(bundleContents)))) {
                retryBundleFileList.add(path);
                logger.d("Retry bundle file cached. contents : " + bundleContents);
            } else {
                logWarning("Checksum error. " + contents);
            }
        } catch (Exception e) {
            logException("Failed to process retry bundle file.", e);
        }
    }

	/**
	 * Returns the live map, so changes made by a caller alter the cache itself.
	 */
	protected Map<String, RetryFile> getRetryFiles() {
		return retryFiles;
	}

    /**
     * Returns the live list, so changes made by a caller alter the bundle index itself.
     */
    public List<String> getRetryBundleFileList(){
        return retryBundleFileList;
    }

    /**
     * @return A set of sku codes from the cached retry files and bundle files.
     */
    @Override
    public Set<String> getSkuSet() {
        if (retryFiles == null) {
            return Collections.emptySet();
        }

        Collection<RetryFile> values = retryFiles.values();
        Set<String> names = new HashSet<String>();
        for (RetryFile file : values) {
            names.add(file.getSku());
        }

        // Skus of bundle files are parsed from their paths, not read from the file contents.
        addSkusFromBundleFileList(retryBundleFileList, names);

        return names;
    }

    @Override
    public void deleteAllFiles() {
        // Removes matching files from disk only; the map and list keep their entries until
        // cacheRetryFiles runs again.
        FileHandle path = fileModule.external(this.path);
        FileHandle[] files = path.list();
        for (FileHandle file : files) {
            String name = file.name();
            if ((name.startsWith(FILENAME_PREFIX)) || (name.startsWith(BUNDLE_FILENAME_PREFIX))) {
                boolean delete = file.delete();
                logWarning("file " + name + " deleted. " + delete);
            }
        }
    }

    public void addSkusFromBundleFileList(List<String> retryBundleFileList, Set<String> skuSet) {
        for (String fileName : retryBundleFileList) {
            // Anything before the prefix, such as the directory, is skipped; paths without the
            // prefix add nothing.
            int fileNameIndex = fileName.indexOf(BUNDLE_FILENAME_PREFIX);
            if(fileNameIndex>=0) {
                // Strip the trailing "_<time>" part, keeping underscores inside the sku
                String skuPlusTime = fileName.substring(fileNameIndex + BUNDLE_FILENAME_PREFIX.length(), fileName.length() - 1);
                // For the path dir/amznbundle_gold_pack_12345, the substring is gold_pack_1234,
                // splitting gives gold, pack and 1234, and joining all but the last piece with
                // underscores yields gold_pack.
                String[] skuSplitParts = skuPlusTime.split(UNDERSCORE);
                StringBuilder sb = new StringBuilder();
                for (int index = 0; index < skuSplitParts.length - 1; index++) {
                    sb.append(skuSplitParts[index]);
                    if (index < skuSplitParts.length - 2) {
                        sb.append(UNDERSCORE);
                    }
                }
                skuSet.add(sb.toString());
            }
        }
    }
	private void logException(String message, Throwable e) {
		// The stack trace is appended only when an exception is given.
		String s = message + " " + (e != null ? Utils.getStackTrace(e) : "");
		logger.e(s);
        // Every failure is also copied into the session purchase log.
        sessionLogger.appendPurchaseLog(s);
	}

	private void logWarning(String warning) {
		// Warnings are logged at error level and also go to the session purchase log.
		logger.e(warning);
        sessionLogger.appendPurchaseLog(warning);
	}

	/**
	 * Builds the same full-path form that is used for entries in the bundle list and for RetryFile
	 * names.
	 */
	private String getPath(FileHandle file) {
		return this.path + "/" + file.name();
	}

	//////////////////////////////////////////////////
	// Helper Classes
	//////////////////////////////////////////////////

	protected static class RetryFile {
		/**
		 * Full path of the file on disk, which delete uses to remove it.
		 */
		private String name;
		/**
		 * The JSON body without the separator and checksum.
		 */
		private String contents;
        private String sku;

		RetryFile(String name, String contents, String sku) {
			this.name = name;
			this.contents = contents;
            this.sku = sku;
		}

		public String getContents() {
			return contents;
		}

		public String getName() {
			return name;
		}

        public String getSku() {
            return sku;
        }

        @Override
		public String toString() {
			// The sku is not included in this text.
			return "RetryFile{" +
					"name='" + name + '\'' +
					", contents='" + contents + '\'' +
					'}';
		}
	}

}
