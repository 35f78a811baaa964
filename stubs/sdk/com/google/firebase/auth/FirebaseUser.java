// Stands in for Firebase Auth's FirebaseUser: the user a credential signed in.
package com.google.firebase.auth;

public class FirebaseUser {
    final AuthCredential credential;

    FirebaseUser(AuthCredential credential) {
        this.credential = credential;
    }
}
