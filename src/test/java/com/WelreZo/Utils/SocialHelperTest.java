/*
 * Checks how SocialHelper turns a Facebook Graph JSON answer and a Google sign-in account into a
 * User, and which name and avatar URL each input yields.
 */
package com.WelreZo.Utils;

import static org.junit.Assert.*;

import android.net.Uri;

import com.WelreZo.Model.User;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialHelperTest {

    @Test
    public void facebookGraphAnswerGivesNameAndPictureOnlyWithAnId() throws Exception {
        // With an id, the avatar is the Graph picture URL for that id at type=large.
        User full = SocialHelper.parseFacebookGraphResponse(new JSONObject("{\"id\":\"1001\",\"name\":\"Ana\",\"email\":\"a@x.org\"}"));
        assertEquals("Ana", full.getName());
        assertEquals("https://graph.facebook.com/1001/picture?type=large", full.getAvatarUrl());

        // Without an id, the name is still taken but the avatar stays null. An empty id gives null
        // for both, and a null answer gives no User at all.
        User noId = SocialHelper.parseFacebookGraphResponse(new JSONObject("{\"name\":\"Ana\"}"));
        assertEquals("Ana", noId.getName());
        assertNull(noId.getAvatarUrl());
        User empty = SocialHelper.parseFacebookGraphResponse(new JSONObject("{\"id\":\"\"}"));
        assertNull(empty.getName());
        assertNull(empty.getAvatarUrl());
        assertNull(SocialHelper.parseFacebookGraphResponse(null));
    }

    @Test
    public void googleAccountGivesNameAndPhotoWhenItHasOne() {
        User withPhoto = SocialHelper.parseGoogleAccount(new GoogleSignInAccount("g", "Luis", "l@x.org", Uri.parse("http://img.example/l.png")));
        assertEquals("Luis", withPhoto.getName());
        assertEquals("http://img.example/l.png", withPhoto.getAvatarUrl());

        // A Google account with no name and no photo gives a User whose name and avatar are both
        // null.
        User bare = SocialHelper.parseGoogleAccount(new GoogleSignInAccount("g", null, null, null));
        assertNull(bare.getName());
        assertNull(bare.getAvatarUrl());
    }
}
