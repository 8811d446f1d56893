/*
 * Caches downloaded push-notification images on storage, with one subfolder per asset name under
 * the pn_images folder; each subfolder holds image.jpg and etag.txt. Every per-asset method first
 * checks, using canonical paths, that the asset name resolves to a path inside that folder, and
 * returns null, false or a default when it does not. A static map from save timestamp to asset
 * name, persisted as "timestamp,name" lines in Time_log.txt, records when each asset was stored.
 * loadMap must run before addAsset, because addAsset calls put on the map without a null check.
 * The pruning methods delete asset folders by age and by count, and saveMap writes the result
 * back.
 */
package com.solsatra.android.ANMP.GloftCMHM.PushNotification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solsatra.android.ANMP.GloftCMHM.GLUtils.SUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PNImageHelper {

    /**
     * Appends /pn_images to SUtils.getSDFolder(). Every other path in this class is built from
     * this result.
     */
    public static  String GetExternalPnFolder(Context context) {
        return SUtils.getSDFolder()+"/pn_images";
    }

    /**
     * Canonicalizes both the base folder and base-plus-asset, which resolves "." and ".."
     * segments, and accepts only paths that start with the base plus a separator. So "img1" passes
     * and "../x" fails. An IOException during canonicalization counts as outside.
     */
    private static boolean isAssetInPnFolder(Context context, String asset) {
        if (asset == null)
            return false;
        try {
            String basePath = new File(GetExternalPnFolder(context)).getCanonicalPath();
            String assetPath = new File(GetExternalPnFolder(context), asset).getCanonicalPath();
            return assetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to <pn folder>/<asset>/image.jpg, creating the pn
     * folder and the asset folder with mkdir. Returns the asset folder path, not the file path, on
     * success. Returns null when the name is rejected or writing throws.
     */
    public static String SaveBitmapImageToExternalStorage(Context context, Bitmap bit, String asset)
    {
        FileOutputStream fout;
        if (!isAssetInPnFolder(context, asset))
            return null;
        String my_images = GetExternalPnFolder(context);
        File pnFolder = new File(my_images);
        if (!pnFolder.exists())
            pnFolder.mkdir();
        String assetFolderPath = my_images + "/"+asset;
        File assetFloder = new File(assetFolderPath);
        if(!assetFloder.exists())
            assetFloder.mkdir();
        String name = assetFolderPath +  "/image.jpg";

        File outFile = new File(name);
        // ok becomes true once compress returns without throwing. The stream is closed in finally
        // in either case.
        boolean ok = false;
        try {
            fout = new FileOutputStream(outFile);
            try {
                bit.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                ok = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ok)
            return assetFolderPath;
        else
            return null;
    }

    /**
     * Decodes <pn folder>/<asset>/image.jpg when the file exists. Returns null for a rejected
     * name, a missing file, or a decode that produces no bitmap.
     */
    public static Bitmap LoadBitmapImageFromStorage(Context context,String asset)
    {
        String pnFolderPath = GetExternalPnFolder(context);
        Bitmap bit = null;
        if (!isAssetInPnFolder(context, asset))
            return null;

        try {
            String path = pnFolderPath +"/"+asset+ "/image.jpg" ;
            File file = new File(path);
            if(file.exists()) {
                FileInputStream in = new FileInputStream(file);
                bit = BitmapFactory.decodeStream(in);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bit;
    }



    /**
     * Deletes each direct child of the asset folder with a plain delete, then deletes the folder
     * itself and returns that final result. A child that is a non-empty folder stays, so the
     * folder delete then returns false. A missing folder also gives false, and a null listing
     * returns true without deleting anything.
     */
    public static boolean removeSavedImageFile(Context context,String asset) {
        if (!isAssetInPnFolder(context, asset))
            return false;
        String assetFolderPath = GetExternalPnFolder(context) + "/"+asset;
        File assetFolderName = new File(assetFolderPath);
        if(assetFolderName.exists()){
            File [] children = assetFolderName.listFiles();
            if(children==null) return true;
            for(int i = 0;i<children.length;i++)
            {
                children[i].delete();
            }
        }
        return assetFolderName.delete();
    }

    /**
     * Creates the asset folder and etag.txt if they are missing, then overwrites the file with the
     * etag in the default charset. All exceptions are ignored, so callers get no signal of
     * failure.
     */
    public static void saveAssetEtag(Context context, String asset, String etag) {
        if (!isAssetInPnFolder(context, asset))
            return;
        String assetFolderPath = GetExternalPnFolder(context) + "/"+asset;
        String name = assetFolderPath +  "/etag.txt";
        File etagFile = new File(name);
        try{
            if(!etagFile.exists())
            {
                new File(etagFile.getParent()).mkdirs();
                etagFile.createNewFile();
            }
        }
        catch(Exception e){

        }
        try{
            FileOutputStream fos = new FileOutputStream(name);
            OutputStreamWriter writer = new OutputStreamWriter(fos);
            writer.write(etag);
            writer.flush();
            writer.close();
            fos.close();
        }
        catch (Exception e){
        }

    }

    /**
     * Reads the whole etag.txt into a byte array sized by the file length and decodes it with the
     * default charset. RemoteImageManager compares this value with the server ETag. The fixed
     * default string returned for a rejected name, a missing file or an error therefore normally
     * fails that comparison and leads to a download.
     */
    public static String getEtagAssetFromFile(Context context, String asset) {
        if (!isAssetInPnFolder(context, asset))
            return "0000000000";
        String assetFolderPath = GetExternalPnFolder(context) + "/"+asset;
        String name = assetFolderPath +  "/etag.txt";
        File etagFile = new File(name);
        try{
            if(!etagFile.exists())
                return "0000000000";
            byte[] b = new byte[(int) etagFile.length()];
            FileInputStream in = new FileInputStream(etagFile);
            in.read(b);
            in.close();
            return new String(b);
        }
        catch (Exception e){
        }
        return "0000000000";
    }


    /**
     * 1000*3600*24*7 = 604,800,000 ms, which fits in int range.
     */
    private static Integer expiryMillis = 1000*3600*24*7; // 1 week
    /**
     * checkAndRemoveIfReachLimitedResourceAmount prunes to one below this cap, which leaves room
     * for the entry addAsset inserts next.
     */
    private static Integer maxAssetCount = 15 ;

    /**
     * Keyed by save time in milliseconds, with the asset name as value. It stays null until
     * loadMap runs. Two saves in the same millisecond share a key, and the later put replaces the
     * earlier entry.
     */
    private static Map<Long,String> assetTimeLog;


    /**
     * Returns the shared map itself, so a caller's changes affect what saveMap writes.
     */
    public static Map<Long,String> getmTimeLog(){
        return assetTimeLog;
    }

    /**
     * Replaces the map with a TreeMap copy so that iteration runs in ascending timestamp order,
     * oldest first. The TreeMap constructor throws NullPointerException if the map is still null.
     */
    public static void sortMapByKey(){
        assetTimeLog = new TreeMap<Long, String>(
                assetTimeLog);

    }

    /**
     * Starts from a fresh empty map so that no stale entries survive a reload. Each line is split
     * at the first comma only, so "1234,foo,bar" gives key 1234 and value "foo,bar".
     */
    public static void loadMap(Context context){

        String assetFolderPath = GetExternalPnFolder(context);
        String name = assetFolderPath +  "/Time_log.txt";
        assetTimeLog = null;
        assetTimeLog = new HashMap<Long, String>();
        File f =  new File(name);
        try {

            // With no log file the method returns before sorting and leaves an empty HashMap,
            // which the callers treat the same as an empty log.
            if(!f.exists()) return;

            BufferedReader reader = new BufferedReader(new FileReader(f));
            String line;
            while ((line = reader.readLine()) != null) {

                String[] fields = line.split(",",2);
                // Lines without a comma are skipped. A non-numeric first field throws
                // NumberFormatException, which neither catch block handles.
                if(fields.length<2)continue;
                assetTimeLog.put(Long.parseLong(fields[0]), fields[1]);
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        sortMapByKey();
    }

    /**
     * Writes each entry as "timestamp,name" in ascending key order, the format loadMap parses. An
     * empty map deletes the log file instead; the file is created first if it was absent. All
     * exceptions are ignored.
     */
    public static void saveMap(Context context){
        if(assetTimeLog==null)
            return;

        String assetFolderPath = GetExternalPnFolder(context);
        String name = assetFolderPath +  "/Time_log.txt";
        File outFile = new File(name);
        try{
            if(!outFile.exists())
            {
                new File(outFile.getParent()).mkdirs();
                outFile.createNewFile();
            }
            if(assetTimeLog.isEmpty())
            {
                outFile.delete();
                return;
            }
            sortMapByKey();
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(outFile));

            for(Long key :assetTimeLog.keySet())
            {
                bufferedWriter.write(key.toString() +","+assetTimeLog.get(key)+"\n");
            }
            bufferedWriter.close();
        }
        catch (Exception e){
        }
    }

    /**
     * Removes every entry whose name matches case-insensitively, so a re-saved asset never keeps
     * an older timestamp. Removing through the iterator avoids ConcurrentModificationException.
     */
    public static void removeAssetByName(String asset){
        if(assetTimeLog==null)
            return;

        if(assetTimeLog.isEmpty())
            return;

        Iterator<Map.Entry<Long,String>> it = assetTimeLog.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<Long,String> pair = it.next();
            if(asset.equalsIgnoreCase(pair.getValue()))
            {
                it.remove();
            }
        }
    }

    /**
     * Dropping the old entry first keeps one timestamp per asset name.
     */
    public static void addAsset(Context context, String asset, Long tstamp){

        removeAssetByName(asset);
        assetTimeLog.put(tstamp, asset);
    }

    /**
     * Deletes the folder and the map entry of every asset saved more than expiryMillis ago. For
     * example, an entry from 8 days ago has key + 604,800,000 below the current time, so it goes.
     * Only the in-memory map changes here; saveMap persists the change.
     */
    public static void checkAndRemoveExpiredResouce(Context context){
        if(assetTimeLog==null)
            return;

        if(assetTimeLog.isEmpty())
            return;

        Long currentTime = System.currentTimeMillis();
        Iterator<Map.Entry<Long,String>> it = assetTimeLog.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<Long,String> pair = it.next();
            if(pair.getKey()+expiryMillis< currentTime){
                removeSavedImageFile(context,pair.getValue());
                it.remove();
            }
        }

    }

    /**
     * After sorting oldest first, removes the first size - maxAssetCount + 1 entries together with
     * their folders. With 17 entries that is 3, leaving 14, and the following addAsset brings the
     * count to 15. With 14 or fewer entries the count is zero or negative, so nothing is removed.
     */
    public static void checkAndRemoveIfReachLimitedResourceAmount(Context context){
        if(assetTimeLog==null)
            return;

        if(assetTimeLog.isEmpty())
            return;

        sortMapByKey(); // lowest time stamp first
        // The keys are copied to a list first because the loop removes entries from the map.
        List<Long> list =new ArrayList<Long>(assetTimeLog.keySet());
        Integer limitedAmount = assetTimeLog.size()-maxAssetCount+1;
        for(int i = 0 ;i<limitedAmount;i++){
            removeSavedImageFile(context,assetTimeLog.get(list.get(i)));
            assetTimeLog.remove(list.get(i));
        }
    }



}
