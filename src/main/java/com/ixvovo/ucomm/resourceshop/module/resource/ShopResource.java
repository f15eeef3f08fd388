/*
 * Holds one shop item's server fields plus a mutable download status, and derives the item's file
 * paths under the manager's download folder from its id, type, category and event name. Equality
 * and hashing use only the id, which lets the manager's list lookups and removals treat a server
 * entry and an entry rebuilt from disk as the same item. Instances are made through the nested
 * Builder, whose defaults fill any field that is not set.
 */
package com.ixvovo.ucomm.resourceshop.module.resource;

/**
 * Represent the resource for the shop;ShopResource instance will not be changed if update local resource info;shouln't change the list in the manager
 * */
public class ShopResource {
	
	// The status of the shop resource.
	public static final int Status_Complete = 0;
	public static final int Status_Progress = 1;
	public static final int Status_Error = 2;
	public static final int Status_Delete = 3;
	/**
	 * Also the Builder's default, so an item built without status() reads as unknown.
	 */
	public static final int Status_Unknown = -1;
	public final String id;
	public final int shopType;
	public final float price;
	public final String eventName;
	public final int category;
	public final int lable;
	public final String title;
	public final String thumbURL;
	public final String imageURL;
	public final String packageURL;
	public final String created;
	public final String description;
	/**
	 * The only non-final field, so a status change on one instance is seen by every list that
	 * holds it.
	 */
	public int status;
	public final String type;
	
	
	public ShopResource(String id, int shopType, float price ,String eventName,
			int category, int lable, String title, String thumbURL,
			String imageURL, String packageURL, String created,
			String description, int status, String type) {
		this.id = id;
		this.shopType = shopType;
		this.price = price;
		this.eventName = eventName;
		this.category = category;
		this.lable = lable;
		this.title = title;
		this.thumbURL = thumbURL;
		this.imageURL = imageURL;
		this.packageURL = packageURL;
		this.created = created;
		this.description = description;
		this.status = status;
		this.type = type;
	}
	/**
	 * get the resource file path ;
	 * the fist one is thumb path; the second one is the real res path;
	 * and texture type have four path. the last two are the previous version which didn't have eventname in!*/
	public String[] getFilePath(boolean isTemp) {
		String[] textureFilePath;
		// Branches on the category id, not on type, so an item in the texture category gets the
		// four-path form whatever its type string is.
		if (category==ResourcesFileManager.ID_TEXTURE_VALUE) {
			textureFilePath = getTextureFilePath(isTemp);
		}else {
			
			String path = ResourcesFileManager.DOWNLOAD_DIRECTORY+type+"/"+type;
			String saveThumbPath;
			String savePath;
			if (isTemp) {
				// For id "12" and type "font" this gives .../font/font_thumb/12.font.temp and
				// .../font/font/12.font.temp; without isTemp the ".temp" suffix is dropped.
				saveThumbPath = path+"_thumb"+"/" + id +"."+type+".temp";
				savePath = path+"/" + id +"."+type+".temp";
			}else {
				saveThumbPath = path+"_thumb"+"/" + id +"."+type;
				savePath = path+"/" + id +"."+type;
			}
			textureFilePath = new String[]{saveThumbPath,savePath};
		}
		
		return textureFilePath;
	}
	/**
	 * Texture resources have four paths: thumb and res path with the event name, then without it.
	 * */
	private String[] getTextureFilePath(boolean isTemp) {
		
		String path = ResourcesFileManager.DOWNLOAD_DIRECTORY+type+"/"+type;
		String saveThumbPath;
		String savePath;
		String[] ss;
		String saveThumbPathOldVersion;
		String savePathOldVersion;
		if (isTemp) {
			// With eventName "xmas" this gives .../texture/texture_thumb/55.xmas.texture.temp and
			// .../texture/texture/55.xmas.texture.temp, followed by the same names without the
			// event part, e.g. 55.texture.temp.
			saveThumbPath = path+"_thumb"+"/" + id +"."+eventName+"."+type+".temp";
			savePath = path+"/" + id +"."+eventName+"."+type+".temp";
			 saveThumbPathOldVersion = path+"_thumb"+"/" + id +"."+type+".temp";
			 savePathOldVersion = path+"/" + id +"."+type+".temp";
			ss = new String[]{saveThumbPath,savePath,saveThumbPathOldVersion,savePathOldVersion};
		}else {
			saveThumbPath = path+"_thumb"+"/" + id +"."+eventName+"."+type;
			savePath = path+"/" + id +"."+eventName+"."+type;
			 saveThumbPathOldVersion = path+"_thumb"+"/" + id +"."+type;
			savePathOldVersion = path+"/" + id +"."+type;
			ss = new String[]{saveThumbPath,savePath,saveThumbPathOldVersion,savePathOldVersion};
		}

		return ss;
	}
	
	public String getFileName() {
		// Matches the last segment of the non-temp resource path from getFilePath, e.g.
		// "55.xmas.texture" or "12.font".
		return category == ResourcesFileManager.ID_TEXTURE_VALUE ? id+"."+eventName+"."+type : id+"."+type;
	}


	@Override
	public boolean equals(Object o) {
		boolean retValue = false;
		if (this==o) {
			retValue = true;
		}else if (o==null||getClass()!=o.getClass()) {
			retValue = false;
		}else {
			ShopResource resource = (ShopResource) o;
			// Only ids are compared, so two instances with null ids are equal.
			retValue =  (id!=null)?id.equals(resource.id):resource.id==null;
		}
		return retValue;
	}
	@Override
	public int hashCode() {
		// Uses the same id field as equals, so equal objects always get equal hashes.
		return id != null ? id.hashCode() : 0;
	}


	public static class Builder{
		private String id = "0";
		private int shopType = 0;
		private float price = 0;
		/**
		 * An empty eventName is what textures scanned from disk in the two-part name form keep.
		 */
		private String eventName = "";
		/**
		 * Category 0 maps to no manager list, so an item built without category() is skipped by
		 * the manager.
		 */
		private int category = 0;
		private int lable = 0;
		private String title = "";
		private String thumbURL = "";
		private String imageURL = "";
		private String packageURL = "";
		private String created = "";
		private String description = "";
		private int status = -1;
		/**
		 * The same fallback text that ResourcesFileManager.getCategoryNameFromId returns for an
		 * unknown id.
		 */
		private String type = "unknow";
		
		public Builder id(String id){
			this.id = id;
			return this;
		}
		
		public Builder shopType(int shopType) {
			this.shopType = shopType;
			return this;
		}
		
		public Builder price(float price) {
			this.price = price;
			return this;
		}
		

		public Builder eventName(String eventName) {
			this.eventName = eventName;
			return this;
		}
		
		public Builder category(int category) {
			this.category = category;
			return this;
		}
		
		public Builder lable(int lable) {
			this.lable = lable;
			return this;
		}
		
		public Builder title(String title) {
			this.title = title;
			return this;
		}
		
		public Builder thumbURL(String thumbURL) {
			this.thumbURL = thumbURL;
			return this;
		}
		
		public Builder imageURL(String imageURL) {
			this.imageURL = imageURL;
			return this;
		}
		
		public Builder packageURL(String packageURL) {
			this.packageURL = packageURL;
			return this;
		}
		
		public Builder created(String created) {
			this.created = created;
			return this;
		}
		
		public Builder description(String description) {
			this.description = description;
			return this;
		}
		
		public Builder status(int status) {
			this.status = status;
			return this;
		}

		public Builder type(String type) {
			this.type = type;
			return this;
		}
		
		public ShopResource build(){
			// Passes every field, including defaults never set, to the constructor; each call
			// returns a new instance.
			return new ShopResource(id, shopType, price ,eventName, category, lable, title, thumbURL, imageURL, packageURL, created, description, status, type);
		}
		
	}
	
}
