/*
 * A plain mutable bean: each setter stores its argument unchecked and each getter returns the
 * field, so nulls pass through as they arrive. It can go into a Bundle because every field is a
 * String or an int, so any field added later must also be serializable or putting the profile in a
 * Bundle fails.
 */
package free.real.instant.likes.model;

import java.io.Serializable;

/**
 * The profile that passes between the screens as a fragment argument. The strings are kept as the
 * profile look-up returns them; newFollowers is what the game has won so far.
 */
public class ProfileData implements Serializable {
    private String username;
    private String fullname;
    private String image;
    private String bio;
    private String followers;
    private String following;
    /**
     * Starts at 0 for a fresh profile. The setter replaces the value rather than adding to it, so
     * callers pass the new running total.
     */
    private int newFollowers = 0;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getFollowers() {
        return followers;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public int getNewFollowers() {
        return newFollowers;
    }

    public void setNewFollowers(int newFollowers) {
        this.newFollowers = newFollowers;
    }
}
