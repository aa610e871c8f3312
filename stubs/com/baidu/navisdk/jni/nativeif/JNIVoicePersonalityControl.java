// Stand-in for the navigation SDK's voice-pack engine (native, served by no registry): keeps the
// packs installed on this device in the app's preferences (the host or a test adds one with
// addInstalledTask; no download service is here, so no download starts), answers their state and
// deletes them.
package com.baidu.navisdk.jni.nativeif;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;

import com.baidu.navisdk.framework.FrameworkContext;
import com.baidu.navisdk.ui.voice.model.VoiceDataStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class JNIVoicePersonalityControl {
    public static final JNIVoicePersonalityControl sInstance = new JNIVoicePersonalityControl();

    private SharedPreferences packs() {
        return FrameworkContext.getInstance().getContext().getSharedPreferences("navi_voice_packs", Context.MODE_PRIVATE);
    }

    /** A pack as VoiceItem.fromBundle reads it (TASKID, NAME, SIZE, LISTEN_URL, ...). */
    public void addInstalledTask(Bundle pack) {
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(pack);
        packs().edit().putString(pack.getString("TASKID"), Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)).commit();
        parcel.recycle();
    }

    /** The installed packs by task id. */
    public List<Bundle> getInstalledTasks() {
        List<Bundle> list = new ArrayList<>();
        for (Object stored : new TreeMap<>(packs().getAll()).values()) {
            list.add(read((String) stored));
        }
        return list;
    }

    private Bundle read(String stored) {
        byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        Bundle pack = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        return pack;
    }

    public boolean removeTask(String taskId) {
        return packs().contains(taskId) && packs().edit().remove(taskId).commit();
    }

    public boolean isTaskDowned(String taskId, VoiceDataStatus status) {
        String stored = taskId == null ? null : packs().getString(taskId, null);
        if (stored == null) {
            return false;
        }
        status.status = VoiceDataStatus.VOICE_DATA_DOWN_END;
        status.unTotalSize = read(stored).getLong("SIZE");
        status.unDwonloadSize = status.unTotalSize;
        return true;
    }

    public boolean startDownload(String taskId) {
        return false;
    }

    public void triggerUpdateVoiceData(boolean enable) {
    }
}
