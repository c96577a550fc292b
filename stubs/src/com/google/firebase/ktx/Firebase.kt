// Stand-in for Firebase KTX (not served by any registry): the receiver of the Firebase.* extensions.
package com.google.firebase.ktx

object Firebase
