thumb
