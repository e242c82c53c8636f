/*
 * Gathers one-line static helpers that each build an Android platform object from their arguments
 * or forward one call to a view. Callers reach these platform APIs through this one fixed class.
 * The methods share no state and need no call order. Each result is a new instance, and any checks
 * on the arguments are done by the platform constructor. Several overloads share the name m and
 * differ only by parameter types.
 */
package androidx.tracing;

import android.app.slice.Slice;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.session.MediaSessionManager;
import android.os.Bundle;
import android.service.credentials.Action;
import android.service.credentials.BeginCreateCredentialRequest;
import android.service.credentials.BeginCreateCredentialResponse;
import android.service.credentials.BeginGetCredentialOption;
import android.service.credentials.BeginGetCredentialRequest;
import android.service.credentials.BeginGetCredentialResponse;
import android.service.credentials.CallingAppInfo;
import android.service.credentials.CreateEntry;
import android.service.credentials.CredentialEntry;
import android.service.credentials.RemoteEntry;
import android.util.AttributeSet;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

import androidx.viewpager2.widget.ViewPager2;

public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ void m_7() {
    }

    /**
     * Passes every argument unchanged to the view's own saveAttributeDataForStyleable; nothing
     * here recycles the typed array, so the caller still owns it.
     */
    public static /* synthetic */ void m(ViewPager2 viewPager2, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray, int i, int i2) {
        viewPager2.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, i, i2);
    }

    /**
     * The order is package name, pid, then uid; both ids are plain ints, so swapping them compiles
     * without error.
     */
    public static /* synthetic */ MediaSessionManager.RemoteUserInfo m(String str, int i, int i2) {
        return new MediaSessionManager.RemoteUserInfo(str, i, i2);
    }

    /**
     * Sets no fields, so the slice must already hold all of the action's content.
     */
    public static /* synthetic */ Action m(Slice slice) {
        return new Action(slice);
    }

    public static /* synthetic */ void m$2() {
    }

    /**
     * The order is credential type, candidate data bundle, then the calling app's info.
     */
    public static /* synthetic */ BeginCreateCredentialRequest m(String str, Bundle bundle, CallingAppInfo callingAppInfo) {
        return new BeginCreateCredentialRequest(str, bundle, callingAppInfo);
    }

    public static /* synthetic */ void m$3() {
    }

    /**
     * Returns an empty builder; the caller adds entries and then calls build.
     */
    public static /* synthetic */ BeginCreateCredentialResponse.Builder m() {
        return new BeginCreateCredentialResponse.Builder();
    }

    public static /* synthetic */ void m$4() {
    }

    /**
     * The order is id, type, then the candidate query bundle.
     */
    public static /* synthetic */ BeginGetCredentialOption m(String str, String str2, Bundle bundle) {
        return new BeginGetCredentialOption(str, str2, bundle);
    }

    public static /* synthetic */ BeginGetCredentialRequest.Builder m_3() {
        return new BeginGetCredentialRequest.Builder();
    }

    public static /* synthetic */ BeginGetCredentialResponse.Builder m_4() {
        return new BeginGetCredentialResponse.Builder();
    }

    public static /* synthetic */ CreateEntry m_5(Slice slice) {
        return new CreateEntry(slice);
    }

    /**
     * The entry takes the id and type of the option it answers, and the slice supplies what is
     * displayed.
     */
    public static /* synthetic */ CredentialEntry m(BeginGetCredentialOption beginGetCredentialOption, Slice slice) {
        return new CredentialEntry(beginGetCredentialOption, slice);
    }

    public static /* synthetic */ void m$1() {
    }

    public static /* synthetic */ RemoteEntry m_6(Slice slice) {
        return new RemoteEntry(slice);
    }

    /**
     * The ports array holds the ports sent along with the string data.
     */
    public static /* synthetic */ WebMessage m(String str, WebMessagePort[] webMessagePortArr) {
        return new WebMessage(str, webMessagePortArr);
    }
}
