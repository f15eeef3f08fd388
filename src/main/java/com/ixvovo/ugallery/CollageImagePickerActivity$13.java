package com.ixvovo.ugallery;

    class CollageImagePickerActivity$13 implements Runnable {

	final CollageImagePickerActivity this$0;
	
	CollageImagePickerActivity$13(CollageImagePickerActivity collageimagepickeractivity){
		this.this$0=collageimagepickeractivity;
	}

	/**
	 * Forwards to the enclosing activity's checkBucketIdsFinished; holds no state itself.
	 */
	public void run(){
	    this.this$0.checkBucketIdsFinished();
	}
}
