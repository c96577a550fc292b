/*
 * Holds four string fields that Gson fills from JSON keys of the same names via @SerializedName.
 */
package com.talnenix.meldetro.model

import com.google.gson.annotations.SerializedName

data class CommentResponse(
    @SerializedName("postId")
    val postId: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("email")
    val email: String
)
