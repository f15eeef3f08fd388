package com.ixvovo.ugallery;

    class CollageImagePickerActivity$12 implements Runnable {

	final CollageImagePickerActivity this$0;
	private final CollageImagePickerActivity.Item finalItem;
	
	CollageImagePickerActivity$12(CollageImagePickerActivity collageimagepickeractivity, CollageImagePickerActivity.Item items){
		this.this$0=collageimagepickeractivity;
		this.finalItem=items;
	}

	/**
	 * Calls updateItem on the enclosing activity with the item captured at construction.
	 */
	public void run(){
	    this.this$0.updateItem(finalItem);
	}
}
