/*
 * Holds two CharacterData lists, character and streamer, filled by Gson from the reply; both share
 * one element type, and either is null when its key is absent.
 */
package com.calnenix.android.storesecretary.home.model;

import com.google.gson.annotations.Expose;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;

import java.util.List;

public class TextBannerResponse  extends JsonObjectRequest {


    @Expose
    private List<CharacterData> character;
    @Expose
    private List<CharacterData> streamer;


    public List<CharacterData> getCharacter() {
        return character;
    }

    public void setCharacter(List<CharacterData> character) {
        this.character = character;
    }

    public List<CharacterData> getStreamer() {
        return streamer;
    }

    public void setStreamer(List<CharacterData> streamer) {
        this.streamer = streamer;
    }

    /**
     * The JsonObjectRequest URL hook is overridden with null, so this class gives no endpoint.
     */
    @Override
    protected String onGetUrl() {
        return null;
    }
}
