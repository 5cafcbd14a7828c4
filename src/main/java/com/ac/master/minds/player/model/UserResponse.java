/*
 * Wraps a single User under the field user_info, which is null until set.
 */
package com.ac.master.minds.player.model;

public class UserResponse {

    private User user_info;

    @Override
    public String toString() {
        return "UserResponse{" +
                "user_info=" + user_info +
                '}';
    }

    public User getUser_info() {
        return user_info;
    }

    public void setUser_info(User user_info) {
        this.user_info = user_info;
    }
}
