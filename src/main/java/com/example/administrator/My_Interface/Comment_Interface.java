/*
 * Callback that passes a list position, a post-or-comment string and an id.
 */
package com.example.administrator.My_Interface;

//评论

public interface Comment_Interface{
    void comment_interface(int position, String post_or_comment, String id);
}
