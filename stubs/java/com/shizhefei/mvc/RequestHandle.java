package com.shizhefei.mvc;

/**
 * Stand-in for the MVCHelper library's RequestHandle, written from the app's calls: what a data
 * source hands back for a request. The app's sources all return null and nothing calls a member.
 */
public interface RequestHandle {
}
