/*
 * Read-only holder for a profile edit: photo changes, audio, a declaration and personal
 * attributes, all as strings except the photo list. There are no setters, so the private fields
 * can only be filled by something that writes fields directly, such as a reflective JSON parser.
 */
package com.melvaren.net.entity.my;

import java.util.ArrayList;
import java.util.List;

public class EditInfoEntity {
    /**
     * Held as one string, unlike photos, which is a list.
     */
    private String photo_del_ids;
    private String sync_avatar;
    private List<String> photos;
    private String audio;
    private String declaration;
    private String gender;
    private String birthday;
    private String height;
    private String weight;
    private String education;
    private String job;
    private String income;
    private String want_gender;
    private String house;
    private String car;
    private String marital_status;
    private String privacy_status;

    public String getPhoto_del_ids() {
        return photo_del_ids;
    }

    public String getSync_avatar() {
        return sync_avatar;
    }

    public List<String> getPhotos() {
        // Never returns null. When the field is missing it returns a fresh empty ArrayList, so
        // anything added to that result is not kept in the entity.
        return photos == null ? new ArrayList<String>() : photos;
    }

    public String getAudio() {
        return audio;
    }

    public String getDeclaration() {
        return declaration;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getEducation() {
        return education;
    }

    public String getJob() {
        return job;
    }

    public String getIncome() {
        return income;
    }

    public String getWant_gender() {
        return want_gender;
    }

    public String getHouse() {
        return house;
    }

    public String getCar() {
        return car;
    }

    public String getMarital_status() {
        return marital_status;
    }

    public String getPrivacy_status() {
        return privacy_status;
    }
}
