package com.ixvovo.ugallery;

import android.provider.MediaStore;

    class CollageImagePickerActivity$11 implements Runnable {

	final CollageImagePickerActivity this$0;
	private final CollageImagePickerActivity.Item val$item;
	
	CollageImagePickerActivity$11(CollageImagePickerActivity collageimagepickeractivity, CollageImagePickerActivity.Item item1){
		this.this$0=collageimagepickeractivity;
		this.val$item=item1;
	}

	public void run(){
	    val$item.reNameDir();
	    // Deletes every external image row whose bucket_id equals mBucketId, between reNameDir and
	    // restoreDir; an exception here skips restoreDir.
	    this.this$0.getContentResolver().delete(
		    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
		    "bucket_id= ?", // String where, 
		    new String[]{val$item.mBucketId} //String[] selectionArgs
		    );
	    val$item.restoreDir();
	}
}
