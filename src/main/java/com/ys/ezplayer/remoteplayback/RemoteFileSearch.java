/*
 * Searches a device for recordings in a time range and holds the results as RemoteFileInfo entries
 * in mFileList. The device is reached either through a paged CASClient record search or through
 * the HCNetSDK find-file calls. A cloud list is also kept in mCloudFileList, and the class picks
 * which part, start and stop time playback should use. Each device search stores its range in
 * mStartCalendar and mStopCalendar, which later filter converted files and clamp playback times,
 * so a search should run before the selection methods. A separate day window, mCurrentDayStart to
 * mCurrentDayEnd, maps play times to timeline scroll positions and back.
 */
package com.ys.ezplayer.remoteplayback;

import com.hc.CASClient.CASClient;
import com.hc.CASClient.ST_DEV_INFO;
import com.hc.CASClient.ST_FINDFILE_V17;
import com.hc.CASClient.ST_SEARCH_RECORD_INFO;
import com.hc.CASClient.ST_SERVER_INFO;
import com.neutral.netsdk.HCNetSDK;
import com.neutral.netsdk.NET_DVR_FILECOND;
import com.neutral.netsdk.NET_DVR_FINDDATA_V30;
import com.neutral.netsdk.NET_DVR_TIME;
import com.ys.ezplayer.common.GlobalHolder;
import com.ys.ezplayer.error.PlayerException;
import com.ys.ezplayer.param.DeviceParam;
import com.ys.ezplayer.param.model.PlayCloudFile;
import com.ys.ezplayer.utils.CasUtils;
import com.ys.ezplayer.utils.LogHelper;
import com.ys.ezplayer.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * @ Description : 录像文件搜索
 */

public class RemoteFileSearch {

    private static final String TAG = "RemoteFileSearch";
    /**
     * Cleared at the start of each device search and refilled only by the convert methods, so it
     * holds the latest search's files whose stop time is not before the search start.
     */
    private List<RemoteFileInfo> mFileList = new LinkedList<RemoteFileInfo>();//SDK搜索结果
    /**
     * Only searchCloudFiles adds to this list and it is never cleared here, so repeated cloud
     * searches accumulate unless setCloudFiles swaps in a new list.
     */
    private List<PlayCloudFile> mCloudFileList = new ArrayList<PlayCloudFile>();
    /**
     * Bounds of the last device search, stored by reference and not copied, so later changes to
     * the caller's Calendar objects show up here.
     */
    private Calendar mStartCalendar = null;
    private Calendar mStopCalendar = null;
    /**
     * Day shown on the timeline; starts as today 00:00:00 to 23:59:59 and is the zero point for
     * scroll position conversions.
     */
    private Calendar mCurrentDayStart = null;
    private Calendar mCurrentDayEnd = null;
    /**
     * Read at the top of every CAS paging and NetSDK find iteration and before a cloud search; it
     * stays set until resetAbort is called.
     */
    private boolean mAbort = false;
    /**
     * Only stored and returned through the two accessors below; no search method here changes it.
     */
    private boolean mSearchDone = false;

    public RemoteFileSearch() {
        initStartEndTime();
    }

    public List<PlayCloudFile> getCloudFileList(){
        return this.mCloudFileList;
    }
    /**
     * A null list is ignored; otherwise the given list itself is kept, so later searchCloudFiles
     * calls append into the caller's list.
     */
    public void setCloudFiles(List<PlayCloudFile> list){
        if(list == null){
            return;
        }
        this.mCloudFileList =list;
    }

    public void setAbort() {
        this.mAbort = true;
    }
    public void resetAbort(){
        this.mAbort = false;
    }

    public boolean isAbort(){
        return mAbort;
    }
    public boolean getSearchDone(){
        return mSearchDone;
    }
    public void setSearchDone(boolean state){
        this.mSearchDone= state;
    }
    /**
     * Changes the existing day calendars in place, so objects already handed out by
     * getCurrentDayStart/End see the new day; the six-field set leaves milliseconds as they were.
     */
    public void setCurrentDate(Calendar date){
        if(date != null){
            mCurrentDayStart.set(date.get(Calendar.YEAR),date.get(Calendar.MONTH),date.get(Calendar.DAY_OF_MONTH),0,0,0);
            mCurrentDayEnd.set(date.get(Calendar.YEAR),date.get(Calendar.MONTH),date.get(Calendar.DAY_OF_MONTH),23,59,59);
        }
    }
    /**
     * Unlike setCurrentDate this replaces both calendars with clones, so references returned
     * earlier stop tracking the day; nothing changes unless both arguments are non-null.
     */
    public void setCurrentDay(Calendar startTime,Calendar stopTime){
        if(startTime != null && stopTime != null){
            this.mCurrentDayStart = (Calendar)startTime.clone();
            this.mCurrentDayEnd =(Calendar)stopTime.clone();
        }
    }


    /**
     * Runs one paged record search through CasUtils.doCasCommand and fills mFileList once the
     * client reports the last page. On a -1 result or an abort the callback returns false and
     * mFileList stays empty, because it was cleared before the search.
     */
    public void searchFileNew(DeviceParam deviceParam, final int channelNo, Calendar startTime, Calendar finishTime, final String devSerial) throws PlayerException{
        mStartCalendar = startTime;
        mStopCalendar = finishTime;
        mFileList.clear();
        final String startTimeCAS = CasUtils.convertCasTime(startTime);
        final String finishTimeCAS = CasUtils.convertCasTime(finishTime);
        // Collects the files from every page; it is declared outside the callback so successive
        // loop iterations build on it.
        final List<ST_FINDFILE_V17> mNewFiles = new LinkedList<ST_FINDFILE_V17>();
        CasUtils.doCasCommand(deviceParam,new CasUtils.CasCommand() {
            @Override
            public Boolean runCAScommand(CASClient client,ST_DEV_INFO stDevInfo,int iSession,ST_SERVER_INFO stServer,int dwSeq){
                int iRet = 0;
                ST_SEARCH_RECORD_INFO stSearch = new ST_SEARCH_RECORD_INFO();
                stSearch.iChannelNo = channelNo;
                stSearch.szDevSerial = devSerial;
                stSearch.iRecordType = 255;
                stSearch.szRes = "";
                stSearch.iSearchType = 1;
                String searchFromTime = startTimeCAS;
                while(!mAbort) {
                    List<ST_FINDFILE_V17> mFiles = new ArrayList<ST_FINDFILE_V17>();
                    // Each page after the first restarts the query at the stop time of the last
                    // file collected so far, which moves the window forward through the range.
                    if(mNewFiles.size() != 0) {
                        searchFromTime =  mNewFiles.get(mNewFiles.size() - 1).szStopTime;
                    }
                    stSearch.szStartTime = searchFromTime;
                    stSearch.szStopTime = finishTimeCAS;
                    // Fills mFiles with this page; -1 is a failure, 1 marks the last page, and any
                    // other value means more pages follow.
                    iRet = client.serchRecordFileEx(stServer,iSession,stDevInfo, stSearch, 100, mFiles, dwSeq);
                    if (iRet == -1) {
                        //异常状态
                        return false;

                    } else {
                        if (mFiles.size() > 0) {
                            //remove  mFiles <StartTime == StopTime >
                            Iterator<ST_FINDFILE_V17> it = mFiles.iterator();
                            while(it.hasNext()){
                                ST_FINDFILE_V17 temp = it.next();
                                // Files whose start and stop strings are equal have no length, so
                                // they are dropped before being kept or used as a paging point.
                                if(temp.szStartTime.equals(temp.szStopTime)){
                                    it.remove();
                                }
                            }

                            mNewFiles.addAll(mFiles);
                        }
                        // Only the last-page result ends the loop successfully; the files are
                        // converted only when at least one survived filtering.
                        if (iRet == 1) {
                            if(mNewFiles.size() != 0) {
                                convertCalendarFiles(mNewFiles);
                            }
                            LogHelper.d(TAG,"mNewFiles size-> "+mNewFiles.size());
                            return true;
                        }
                    }
                }
                // Reached only when mAbort was set between pages; nothing is converted in that
                // case.
                return false;
            }
        });



    }

    /**
     * Searches through HCNetSDK with a login that the finally block always logs out, including
     * when an exception is thrown. It returns false only when login gives id -1. It returns true
     * on normal completion and on abort, in which case it converts whatever was found before the
     * abort.
     */
    public boolean searchFileNetSDK(DeviceParam param, final int channelNo, Calendar startTime, Calendar finishTime) throws PlayerException {

        mStartCalendar = startTime;
        mStopCalendar = finishTime;
        mFileList.clear();
        param.login();
        try {
            if (-1 == param.getLoginId()) {
                return false;
            }
            List<NET_DVR_FINDDATA_V30> findData = new LinkedList<NET_DVR_FINDDATA_V30>();
            NET_DVR_FILECOND mDvrFilecond = new NET_DVR_FILECOND();
            mDvrFilecond.lChannel = channelNo;
            mDvrFilecond.dwFileType = 0xff;
            mDvrFilecond.dwIsLocked = 0xff;
            mDvrFilecond.dwUseCardNo = 0;
            mDvrFilecond.struStartTime.dwYear=startTime.get(Calendar.YEAR);
            // Calendar months run from 0 and the SDK time fields from 1, so January (0) is sent as
            // 1; the same shift applies to the stop time below.
            mDvrFilecond.struStartTime.dwMonth=startTime.get(Calendar.MONTH)+1;
            mDvrFilecond.struStartTime.dwDay=startTime.get(Calendar.DAY_OF_MONTH);
            mDvrFilecond.struStartTime.dwHour=startTime.get(Calendar.HOUR_OF_DAY);
            mDvrFilecond.struStartTime.dwMinute=startTime.get(Calendar.MINUTE);
            mDvrFilecond.struStartTime.dwSecond=startTime.get(Calendar.SECOND);
            mDvrFilecond.struStopTime.dwYear=finishTime.get(Calendar.YEAR);
            mDvrFilecond.struStopTime.dwMonth=finishTime.get(Calendar.MONTH)+1;
            mDvrFilecond.struStopTime.dwDay=finishTime.get(Calendar.DAY_OF_MONTH);
            mDvrFilecond.struStopTime.dwHour=finishTime.get(Calendar.HOUR_OF_DAY);
            mDvrFilecond.struStopTime.dwMinute=finishTime.get(Calendar.MINUTE);
            mDvrFilecond.struStopTime.dwSecond=finishTime.get(Calendar.SECOND);
            // A handle of -1 means the find could not start; the SDK's last error is converted
            // into the thrown PlayerException.
            int findHandle = HCNetSDK.getInstance().NET_DVR_FindFile_V30(param.getLoginId(), mDvrFilecond);
            if (-1 == findHandle) {
                int lastError = HCNetSDK.getInstance().NET_DVR_GetLastError();
                throw new PlayerException(PlayerException.convertNetSdkError(lastError));
            }

            while (true) {
                if(mAbort){
                    break;
                }
                // A fresh struct is needed for each call because a successful result is stored by
                // reference in findData.
                NET_DVR_FINDDATA_V30 stFileData = new NET_DVR_FINDDATA_V30();

                // NOFIND, NOMOREFILE and abort all leave the loop, which closes the find and
                // converts what was found so far (nothing after NOFIND).
                int findResult = HCNetSDK.getInstance().NET_DVR_FindNextFile_V30(findHandle, stFileData);

                if (HCNetSDK.NET_DVR_FILE_SUCCESS == findResult) {

                    findData.add(stFileData);
                } else if (HCNetSDK.NET_DVR_FILE_NOFIND == findResult) {
                    // 无文件返回
                    break;
                } else if (HCNetSDK.NET_DVR_NOMOREFILE == findResult) {
                    // 文件搜索结束
                    break;
                } else if (HCNetSDK.NET_DVR_ISFINDING == findResult) {
                    // The SDK is still searching, so the loop waits 10 ms and asks again; an
                    // interrupt is only printed and polling continues.
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // 搜索异常
                    int lastError = HCNetSDK.getInstance().NET_DVR_GetLastError();
                    HCNetSDK.getInstance().NET_DVR_FindClose_V30(findHandle);
                    throw new PlayerException(PlayerException.convertNetSdkError(lastError));
                }

            }

            HCNetSDK.getInstance().NET_DVR_FindClose_V30(findHandle);
            // mFileList was already cleared at the start, so an empty result leaves it empty
            // without calling the converter.
            if (!findData.isEmpty()) {
                convertSDKFiles(findData);
            }
            return true;
        } finally {
            param.logout();
        }
    }

    /**
     * Rebuilds mFileList from the CAS files, carrying size, type, name, encryption flag and
     * checksum. A file is dropped only when it ended before mStartCalendar. For example, with a
     * search from 10:00, a 09:50–10:05 file is kept because it overlaps the start, and a
     * 09:30–09:55 file is skipped.
     */
    private void convertCalendarFiles(List<ST_FINDFILE_V17> mNewFiles) {
        mFileList.clear();
        for (int i = 0; i < mNewFiles.size(); i++) {
            ST_FINDFILE_V17 findFile = mNewFiles.get(i);
            Calendar startTime = CasUtils.casTimeToCalendar(findFile.szStartTime);
            Calendar stopTime = CasUtils.casTimeToCalendar(findFile.szStopTime);

            if (stopTime.getTimeInMillis() < mStartCalendar.getTimeInMillis()) {
                continue;
            }

            RemoteFileInfo localFile = new RemoteFileInfo();
            localFile.setFileSize(findFile.iFileSize);
            localFile.setFileType(findFile.iFileType);
            localFile.setFileName(findFile.szFileName);

            localFile.setStartTime(startTime);
            localFile.setStopTime(stopTime);
            localFile.setIsCrypt(findFile.iIsCrypt);
            localFile.setCheckSum(findFile.szCheckSum);

            mFileList.add(localFile);
        }
    }

    /**
     * Same time filter as convertCalendarFiles, but only size, type and times are copied; name,
     * encryption and checksum stay unset on these entries.
     */
    private void convertSDKFiles(List<NET_DVR_FINDDATA_V30> mNewFiles) {
        mFileList.clear();
        for (int i = 0; i < mNewFiles.size(); i++) {
            NET_DVR_FINDDATA_V30 findFile = mNewFiles.get(i);
            Calendar startTime = netSDKTimeToCalendar(findFile.struStartTime);
            Calendar stopTime = netSDKTimeToCalendar(findFile.struStopTime);

            if (stopTime.getTimeInMillis() < mStartCalendar.getTimeInMillis()) {
                continue;
            }

            RemoteFileInfo localFile = new RemoteFileInfo();
            localFile.setFileSize(findFile.dwFileSize);

            // The SDK's file type codes are remapped: 0 becomes 1, 1 becomes 0, and any other
            // value becomes 2.
            if (findFile.byFileType == 0) {
                localFile.setFileType(1);
            } else if (findFile.byFileType == 1) {
                localFile.setFileType(0);
            } else {
                localFile.setFileType(2);
            }

            localFile.setStartTime(startTime);
            localFile.setStopTime(stopTime);

            mFileList.add(localFile);
        }
    }

    public List<RemoteFileInfo> getFileList() {
        return mFileList;
    }

    public void setFileList(List<RemoteFileInfo> list){
        if(list == null){
            return;
        }
        this.mFileList = list;
    }

    /**
     * The SDK month is 1-based and GregorianCalendar's is 0-based, hence the minus one; the result
     * uses the default time zone.
     */
    private Calendar netSDKTimeToCalendar(NET_DVR_TIME timeFile) {
        return new GregorianCalendar(timeFile.dwYear, timeFile.dwMonth - 1, timeFile.dwDay, timeFile.dwHour, timeFile.dwMinute, timeFile.dwSecond);
    }

    /**
     * Appends cloud results for the range to mCloudFileList without clearing it; it does nothing
     * once aborted, and any exception from the remote call is only logged, leaving the list as it
     * was.
     */
    public void searchCloudFiles(Calendar startTime, Calendar stopTime, String strDeviceId, int channel){
        if (!mAbort) {
            try {
                List<PlayCloudFile> temp = GlobalHolder.remoteParam.getCloudFileList(strDeviceId, channel, startTime.getTimeInMillis(), stopTime.getTimeInMillis());
                if (temp != null) {
                    mCloudFileList.addAll(temp);
                }
                LogHelper.d(TAG, "mCloudFiles size-> " + mCloudFileList.size());
            }catch(Exception e){
                LogHelper.w(TAG,e);
            }
        }
    }
    /**
     * True when either the cloud list or the device list holds at least one entry.
     */
    public boolean hasRecordFile(){
        return hasCloudFile() || hasRemoteFile();
    }
    public boolean hasCloudFile(){
        if (mCloudFileList.size() > 0) {
            return true;
        }
        return false;
    }
    public boolean hasRemoteFile(){

        if(mFileList.size() > 0){
            return true;
        }
        return false;
    }
    /**
     * Builds the overall playback span from the first entry of each list and the last entry's stop
     * time. It assumes each list is in time order. The start prefers the first device file over
     * the first cloud file, and the stop is the later of the two lists' end times. Both are then
     * clamped to the last search range.
     */
    public RemotePlayBackFile getFirstRemotePlaybackFile() {
        RemotePlayBackFile remotePlayBackFile = new RemotePlayBackFile();

        Calendar cloudStartTime = null;
        Calendar cloudEndTime = null;
        Calendar remoteStartTime = null;
        Calendar remoteEndTime = null;
        if (hasCloudFile()) {
            cloudStartTime = Utils.convertTimeMillisToCalendar(mCloudFileList.get(0).getStartTime());
            cloudEndTime = Utils.convertTimeMillisToCalendar(mCloudFileList.get(mCloudFileList.size() - 1).getStopTime());
        }
        if (hasRemoteFile()) {
            remoteStartTime = mFileList.get(0).getStartTime();
            remoteEndTime = mFileList.get(mFileList.size() - 1).getStopTime();
        }
        // use the later of the cloud and remote end times
        if(cloudEndTime != null && remoteEndTime != null){
            // When cloudEndTime is set and remoteEndTime is null, neither branch changes it, so
            // the cloud end is kept.
            if(cloudEndTime.getTimeInMillis() < remoteEndTime.getTimeInMillis()){
                cloudEndTime = remoteEndTime;
            }
        }else if(cloudEndTime == null){
            cloudEndTime = remoteEndTime;
        }

        remotePlayBackFile.setStartTime(remoteStartTime!=null?remoteStartTime:cloudStartTime);
        // The device file is attached only when a device start was found; a span started from the
        // cloud list carries no RemoteFileInfo.
        remotePlayBackFile.setRemoteFileInfo(remoteStartTime!=null?mFileList.get(0):null);
        remotePlayBackFile.setStopTime(cloudEndTime);
        if(mStartCalendar != null) {
            // A start at or before the search start is replaced by the search start itself; for
            // example, a 09:50 first file with a 10:00 search gives 10:00.
            if(remotePlayBackFile.getStartTime().getTimeInMillis() <= mStartCalendar.getTimeInMillis()) {
                remotePlayBackFile.setStartTime(mStartCalendar);
            }
        }
        if(mStopCalendar != null){
            if(remotePlayBackFile.getStopTime().getTimeInMillis() >= mStopCalendar.getTimeInMillis()){
                remotePlayBackFile.setStopTime(mStopCalendar);
            }
        }
        return remotePlayBackFile;
    }

    /**
     * Sets today's day window in the default time zone; clearing AM_PM first keeps the HOUR_OF_DAY
     * set from being read as a PM hour.
     */
    private void initStartEndTime() {
        mCurrentDayStart = Calendar.getInstance();
        mCurrentDayStart.set(Calendar.AM_PM, 0);
        mCurrentDayStart.set(Calendar.HOUR_OF_DAY, 0);
        mCurrentDayStart.set(Calendar.MINUTE, 0);
        mCurrentDayStart.set(Calendar.SECOND, 0);
        mCurrentDayStart.set(Calendar.MILLISECOND, 0);

        // Milliseconds are not cleared on the end calendar, so it keeps the current millisecond
        // within 23:59:59.
        mCurrentDayEnd = Calendar.getInstance();
        mCurrentDayEnd.set(Calendar.AM_PM, 0);
        mCurrentDayEnd.set(Calendar.HOUR_OF_DAY, 23);
        mCurrentDayEnd.set(Calendar.MINUTE, 59);
        mCurrentDayEnd.set(Calendar.SECOND, 59);
    }
    /**
     * Chooses where playback beginning at startTime should stop. It first finds the overall end of
     * all recordings, capped at mStopCalendar. With no requested stop it returns that end, or the
     * day end if there are no recordings. Otherwise it trims the requested stop to the end of the
     * recording segment that runs up to a gap, so playback does not run on into empty time.
     */
    private Calendar getRemotePlayBackStopTime(Calendar startTime,Calendar stopTime){
        // get io stopTime
        Calendar cloudStopTime = null;
        Calendar remoteStopTime = null;
        // Cloud times are epoch milliseconds and are turned into Calendar objects; an end at or
        // past the search stop is capped to mStopCalendar.
        if(hasCloudFile()){
            cloudStopTime = Utils.convertTimeMillisToCalendar(mCloudFileList.get(mCloudFileList.size() - 1).getStopTime());
            if(mStopCalendar != null && cloudStopTime.getTimeInMillis() >= mStopCalendar.getTimeInMillis()){
                cloudStopTime = mStopCalendar;
            }
        }

        if(hasRemoteFile()){
            remoteStopTime = mFileList.get(mFileList.size() - 1).getStopTime();
            if(mStopCalendar != null && remoteStopTime.getTimeInMillis() >= mStopCalendar.getTimeInMillis()){
                remoteStopTime = mStopCalendar;
            }
        }

        // The later of the cloud and device ends becomes the overall end, kept in cloudStopTime
        // from here on.
        if(cloudStopTime != null && remoteStopTime != null){
            if(cloudStopTime.getTimeInMillis() < remoteStopTime.getTimeInMillis()){
                cloudStopTime = remoteStopTime;
            }
        }else if (cloudStopTime == null){
            // When the cloud list gave no end, the device end is used, which is null when both
            // lists are empty.
            if(remoteStopTime == null) {
                cloudStopTime = null;
            }else{
                cloudStopTime = remoteStopTime;
            }
        }

        if(stopTime == null){
            if(cloudStopTime != null) {
                return cloudStopTime;
            }
            return mCurrentDayEnd;
        }
        if(cloudStopTime == null){
            // Here stopTime is already known to be non-null, so this branch always returns the
            // requested stop.
            if(stopTime != null) {
                return stopTime;
            }
            return mCurrentDayEnd;
        }
        // A requested stop past all recordings is pulled back to the overall end, but only when
        // that end is after startTime; otherwise the requested stop is returned unchanged.
        if(stopTime.getTimeInMillis() > cloudStopTime.getTimeInMillis()){
            if(cloudStopTime.getTimeInMillis() > startTime.getTimeInMillis()) {
                stopTime = cloudStopTime;
            }
        }else {
            // stopTime <= cloudStopTime ,cutout one part of files
            // get cloud start <= stopTime <= cloud stop

            if (hasCloudFile()) {
                PlayCloudFile currentCloudPart, nextPart;
                for (int i = 0; i < mCloudFileList.size(); i++) {
                    currentCloudPart = mCloudFileList.get(i);
                    // nextPart is null for the last cloud part, which makes the gap check below
                    // skip it.
                    if ((i + 1) < mCloudFileList.size()) {
                        nextPart = mCloudFileList.get(i + 1);
                    } else {
                        nextPart = null;
                    }
                    if (Utils.convertTimeMillisToCalendar(currentCloudPart.getStopTime()).getTimeInMillis() > stopTime.getTimeInMillis()) {
                        //  20 - 30    25 - 26
                        return stopTime;
                    }
                    if (nextPart == null) {
                        continue;
                    }
                    // A next part that starts at or before stopTime may contain it, so the scan
                    // goes on. Otherwise stopTime sits in a gap: with part 20-30, stopTime 31 and
                    // next part 50-90, playback stops at 30, if 30 is after startTime.
                    if (Utils.convertTimeMillisToCalendar(nextPart.getStartTime()).getTimeInMillis() <= stopTime.getTimeInMillis()) {
                        continue;
                    } else if (currentCloudPart.getStopTime() > startTime.getTimeInMillis()) {
                        //  20 - 30  31   50 - 90
                        return Utils.convertTimeMillisToCalendar(currentCloudPart.getStopTime());
                    }
                }
            }
            // Reached when no cloud part decided the stop. It looks for a device part that ends
            // strictly between startTime and stopTime.
            if (hasRemoteFile()) {
                RemoteFileInfo currentPart, nextPart;
                for (int i = 0; i < mFileList.size(); i++) {
                    currentPart = mFileList.get(i);
                    if ((i + 1) < mFileList.size()) {
                        nextPart = mFileList.get(i + 1);
                    } else {
                        nextPart = null;
                    }
                    if (currentPart.getStopTime().getTimeInMillis() < stopTime.getTimeInMillis()
                            && currentPart.getStopTime().getTimeInMillis() > startTime.getTimeInMillis()) {
                        if(nextPart != null) {
                            // A next part that starts inside the range and still runs past
                            // stopTime contains the stop, so stopTime is returned. For example,
                            // with parts 10–20 and 40–60, start 15 and stop 50, the result is 50.
                            // A next part that ends by stopTime, or starts exactly at it, moves
                            // the scan on.
                            if(nextPart.getStartTime().getTimeInMillis() <= stopTime.getTimeInMillis()){
                                if(nextPart.getStopTime().getTimeInMillis() <= stopTime.getTimeInMillis() || nextPart.getStartTime().getTimeInMillis() >= stopTime.getTimeInMillis()){
                                    continue;
                                }else {
                                    return stopTime;
                                }
                            }
                        }
                        // No later part reaches into the range, so playback ends with this part.
                        // With parts 10–20 and 40–60, start 15 and stop 30, the result is 20.
                        return currentPart.getStopTime();
                    }
                }
            }
        }


        return stopTime;
    }
    /**
     * Picks the part to play for a requested start. It tries, in order: a cloud part containing
     * the start; then a device part containing it; then, if the start falls in a gap inside the
     * cloud span, or else inside the device span, the first later part. Failing all of these it
     * uses the first part. Each stop comes from getRemotePlayBackStopTime, and the index is the
     * part's position in its list.
     */
    public RemotePlayBackFile getRemotePlayBackFile(Calendar startTime,Calendar finishTime) {
        RemotePlayBackFile remotePlayBackFile =new RemotePlayBackFile();

        if(hasCloudFile()){
            Calendar cloudStartTime;
            Calendar cloudEndTime;
            PlayCloudFile currentCloudPart;
            for(int i = 0;i<mCloudFileList.size();i++){
                currentCloudPart = mCloudFileList.get(i);
                cloudStartTime = Utils. convertTimeMillisToCalendar( currentCloudPart.getStartTime());
                cloudEndTime = Utils.convertTimeMillisToCalendar(currentCloudPart.getStopTime());
                // Containment includes the part start but excludes its end, so a start exactly at
                // a cloud part's end does not match it; cloud parts are preferred over device
                // parts.
                if(cloudStartTime.getTimeInMillis() <= startTime.getTimeInMillis() && startTime.getTimeInMillis() < cloudEndTime.getTimeInMillis()){
                    remotePlayBackFile.setStartTime(startTime);
                    Calendar stopTime = getRemotePlayBackStopTime(startTime,finishTime);
                    remotePlayBackFile.setStopTime(stopTime);

                    remotePlayBackFile.setCloudFile(currentCloudPart);
                    remotePlayBackFile.setIndex(i);
                    return remotePlayBackFile;
                }
            }
        }

        if(hasRemoteFile()){
            //check time in
            RemoteFileInfo  currentRemotePart;
            for(int i = 0;i<mFileList.size();i++){
                currentRemotePart = mFileList.get(i);
                if(currentRemotePart.getStartTime().getTimeInMillis() <= startTime.getTimeInMillis() &&  startTime.getTimeInMillis() < currentRemotePart.getStopTime().getTimeInMillis()){
                    remotePlayBackFile.setStartTime(startTime);
                    remotePlayBackFile.setRemoteFileInfo(currentRemotePart);

                    Calendar stopTime = getRemotePlayBackStopTime(startTime,finishTime);

                    remotePlayBackFile.setStopTime(stopTime);

                    remotePlayBackFile.setIndex(i);
                    return remotePlayBackFile;
                }
            }
        }

        // The start lies in no single part; these flags test whether it lies inside each list's
        // overall span, from the first start to the last stop, which means it is in a gap.
        boolean inCloud = false;
        boolean inRemote = false;
        if(hasCloudFile()) {
            Calendar cloudStartTime = Utils.convertTimeMillisToCalendar(mCloudFileList.get(0).getStartTime());
            Calendar cloudEndTime = Utils.convertTimeMillisToCalendar(mCloudFileList.get(mCloudFileList.size() - 1).getStopTime());
            if(cloudStartTime.getTimeInMillis() <= startTime.getTimeInMillis() && cloudEndTime.getTimeInMillis() > startTime.getTimeInMillis()){
                inCloud = true;
            }
        }

        if(hasRemoteFile()){
            Calendar remoteStartTime = mFileList.get(0).getStartTime();
            Calendar remoteEndTime = mFileList.get(mFileList.size() - 1).getStopTime();
            if(remoteStartTime.getTimeInMillis() <= startTime.getTimeInMillis() && remoteEndTime.getTimeInMillis() > startTime.getTimeInMillis()){
                inRemote = true;
            }
        }

        // When the start is in the cloud span, device parts are not checked even if no cloud part
        // begins after the start.
        if(inCloud){
            PlayCloudFile tempCloud;
            Calendar temtStartTime;
            for(int i = 0;i<mCloudFileList.size();i++){
                tempCloud = mCloudFileList.get(i);
                temtStartTime = Utils.convertTimeMillisToCalendar(tempCloud.getStartTime());
                // The first part beginning at or after the requested start is chosen, and playback
                // starts at that part's own start instead of the requested time.
                if(startTime.getTimeInMillis() <= temtStartTime.getTimeInMillis()){
                    remotePlayBackFile.setStartTime(temtStartTime);
                    remotePlayBackFile.setCloudFile(tempCloud);
                    Calendar stopTime = getRemotePlayBackStopTime(temtStartTime,finishTime);

                    remotePlayBackFile.setStopTime(stopTime);
                    remotePlayBackFile.setIndex(i);
                    return remotePlayBackFile;
                }
            }
        }else if(inRemote){
            RemoteFileInfo tempRemote;
            for(int i = 0;i<mFileList.size();i++){
                tempRemote = mFileList.get(i);
                if(startTime.getTimeInMillis() <= tempRemote.getStartTime().getTimeInMillis()){
                    remotePlayBackFile.setStartTime(tempRemote.getStartTime());
                    remotePlayBackFile.setRemoteFileInfo(tempRemote);
                    Calendar stopTime = getRemotePlayBackStopTime(tempRemote.getStartTime(),finishTime);

                    remotePlayBackFile.setStopTime(stopTime);

                    remotePlayBackFile.setIndex(i);
                    return remotePlayBackFile;
                }
            }
        }
        
        //do not find first part, then we set first to player
        if(hasCloudFile()){
            // Falls back to the first cloud part, whose start becomes the start passed to the
            // stop-time calculation.
            remotePlayBackFile.setStartTime( Utils.convertTimeMillisToCalendar( mCloudFileList.get(0).getStartTime()));
            remotePlayBackFile.setCloudFile(mCloudFileList.get(0));
            Calendar stopTime = getRemotePlayBackStopTime(remotePlayBackFile.getStartTime(),finishTime);
            
            remotePlayBackFile.setStopTime(stopTime);

            remotePlayBackFile.setIndex(0);
        }else{
            // This branch needs a non-empty device list; with both lists empty, get(0) throws
            // IndexOutOfBoundsException.
            remotePlayBackFile.setStartTime(mFileList.get(0).getStartTime());
            remotePlayBackFile.setRemoteFileInfo(mFileList.get(0));
            Calendar stopTime = getRemotePlayBackStopTime(remotePlayBackFile.getStartTime(),finishTime);
            remotePlayBackFile.setStopTime(stopTime);

            remotePlayBackFile.setIndex(0);
        }
        return remotePlayBackFile;
    }

    /**
     * Turns a play time into a pixel offset: the fraction of the day elapsed since
     * mCurrentDayStart, multiplied by the width midLine - startX.
     */
    public float getScrollPosByPlayTime(long mCurrentPlayBackTime, int midLine, float startX) {
        float scrollPos = 0;
        // For example, 06:00 is a quarter of 86,400,000 ms past midnight; with midLine 500 and
        // startX 100 this gives 0.25 × 400 = 100. Times before the day start give negative
        // positions.
        scrollPos = (mCurrentPlayBackTime - mCurrentDayStart.getTimeInMillis())
                * (midLine- startX) / (1000 * 60 * 60 * 24);
        return scrollPos;
    }
    /**
     * Inverse of getScrollPosByPlayTime, with touchDowm - touchUp as the width; the result is a
     * new calendar in the default time zone.
     */
    public Calendar pos2Calendar(int pos,float touchDowm,float touchUp){
        // For example, pos 100 over a width of 400 gives 100 × 86,400,000 / 400 = 21,600,000 ms,
        // which is 06:00 after the day start. The division is done in float and truncated to whole
        // milliseconds.
        long mCurrentPlayBackTime = (long)(pos * (24L*60*60*1000) / ( touchDowm - touchUp)) + mCurrentDayStart.getTimeInMillis();
        Calendar temp = Calendar.getInstance();
        temp.setTimeInMillis(mCurrentPlayBackTime);
        return temp;
    }

    /**
     * Returns the live calendar, so callers that change it also shift the day window used for
     * scroll conversions.
     */
    public Calendar getCurrentDayStart() {
        return mCurrentDayStart;
    }

    public Calendar getCurrentDayEnd() {
        return mCurrentDayEnd;
    }

}
