package com.welbevo.facebook;

import java.util.HashSet;
import java.util.Set;

/*
 * Queue of the profile pictures being downloaded (by user id), so that each is fetched once at a time.
 * */
public class TTDownloadManager {

	private static TTDownloadManager instance;
	private Set<String> downloadQ = new HashSet<String>();

	private TTDownloadManager() {
	}

	/**
	 * Created on first use; synchronized, so two threads can't create two instances.
	 */
	public static synchronized TTDownloadManager getInstance() {
		if (instance == null) {
			instance = new TTDownloadManager();
		}
		return instance;
	}

	public synchronized boolean isDownloading(String userId) {
		return downloadQ.contains(userId);
	}

	public synchronized void addToQ(String userId) {
		// Adding a user twice keeps one entry, and a single removeFromQ clears it.
		downloadQ.add(userId);
	}

	public synchronized void removeFromQ(String userId) {
		downloadQ.remove(userId);
	}
}
