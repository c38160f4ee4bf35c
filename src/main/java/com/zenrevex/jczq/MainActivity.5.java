package com.zenrevex.jczq;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Converts a bitmap into two packed one-bit-per-pixel planes, one for black and one for red, and
 * returns a thresholded preview of the same size.
 */
public class MainActivity extends Activity {

	/**
	 * Selects the orientation and bit order for several widths. It must be non-null: every black
	 * or red pixel and the final inversion check compare it for most widths.
	 */
	private String Default_Unit_Type;
	private int image_array_num;
	private static byte[] bwtpsj = null;
	private static byte[] rwtpsj = null;

	/**
	 * * 方法名称：convertToBMW 黑白或者黑红白打印图片 *
	 * 
	 * @param bmp
	 *            原始图片 *
	 * @return 二值化后的图片，黑白和红白打印数组存入 bwtpsj 和 rwtpsj
	 */
	public Bitmap convertToBMW(Bitmap bmp) {
		// A channel value above 128 counts as full, and exactly 128 counts as 0.
		int threshold = 128;  //黑白阀值
		// The temp bytes hold the packed byte read before this pixel is classified. Writing back
		// temp & con clears at most one bit and keeps the other seven pixels already packed into
		// that byte.
		byte bwtemp = (byte) 0xff;
		byte bwcon = (byte) 0xff;

		byte rwtemp = (byte) 0xff;// 单位字节
		byte rwcon = (byte) 0xff;//单位字节

		int width = bmp.getWidth();// 获取位图的宽
		int height = bmp.getHeight();// 获取位图的高
		// Width 250 always uses 250 columns of 16 bytes (128 rows), which is 4000 bytes whatever
		// the height. Other sizes need width * height / 8, so 400 x 300 gives 15000.
		if (width == 250) {
			this.image_array_num = 4000;
		} else {
			this.image_array_num = width * height / 8;
		}
		byte bwBuff[] = new byte[this.image_array_num];
		byte rwBuff[] = new byte[this.image_array_num];

		// Every byte starts at 0xff so that bits are only ever cleared. Unmarked pixels stay blank
		// in both planes, and for widths not listed below the buffers keep this fill.
		if (width == 400 || width == 648 || width == 880 || width == 800) {
			//黑白初始化
			for (int y = 0; y < height; y++) {
				// When the width is divisible by 8, y * width / 8 equals y * (width / 8), so each
				// row takes width / 8 bytes; 400 gives 50.
				for (int x = 0; x < width / 8; x++) {
					bwBuff[y * width / 8 + x] = (byte) 0xff;
				}
			}
			//红白初始化
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width / 8; x++) {
					rwBuff[y * width / 8 + x] = (byte) 0xff;
				}
			}
		} else if (width == 250) {
			//黑白初始化
			for (int y = 0; y < 250; y++) {
				for (int x = 0; x < 16; x++) {
					bwBuff[y * 16 + x] = (byte) 0xff;
				}
			}
			//红白初始化
			for (int y = 0; y < 250; y++) {
				for (int x = 0; x < 16; x++) {
					rwBuff[y * 16 + x] = (byte) 0xff;
				}
			}
		} else {
			//转向图片初始化
			for (int y = 0; y < width; y++) {
				for (int x = 0; x < height / 8; x++) {
					bwBuff[y * height / 8 + x] = (byte) 0xff;
				}
			}
			//转向图片初始化
			for (int y = 0; y < width; y++) {
				for (int x = 0; x < height / 8; x++) {
					rwBuff[y * height / 8 + x] = (byte) 0xff;
				}
			}
		}

		int[] pixels = new int[width * height]; //通过位图的大小创建像素点数组
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				//转向图片索引
				if (width == 212) {
					// Column-major layout: column j starts at byte j * height / 8, and rows are
					// counted from the bottom. A 104-pixel-tall image uses 13 bytes per column.
					bwtemp = bwBuff[j * height / 8 + (height - 1 - i) / 8];
					rwtemp = rwBuff[j * height / 8 + (height - 1 - i) / 8];
				}
				//转向图片索引
				if (width == 250) {
					// Rotated layout: each image column becomes 16 bytes, counted from the last
					// column and from row 127 downward. Rows past 127 would index outside the
					// column, so the image must be at most 128 pixels tall.
					bwtemp = bwBuff[(width - 1 - j) * 16 + (128 - 1 - i) / 8];
					rwtemp = rwBuff[(width - 1 - j) * 16 + (128 - 1 - i) / 8];
				}
				//转向图片索引
				if (width == 296) {
					if (Default_Unit_Type.equalsIgnoreCase("单2.9")) {
						bwtemp = bwBuff[j * height / 8 + i / 8];
						rwtemp = rwBuff[j * height / 8 + i / 8];
					} else if (Default_Unit_Type.equalsIgnoreCase("29Z10")) {
						bwtemp = bwBuff[j * height / 8 + (height - 1 - i) / 8];
						rwtemp = rwBuff[j * height / 8 + (height - 1 - i) / 8];
					} else if (Default_Unit_Type.equalsIgnoreCase("快2.9寸上")) {
						bwtemp = bwBuff[j * height / 8 + i / 8];
						rwtemp = rwBuff[j * height / 8 + i / 8];
					} else {
						bwtemp = bwBuff[(width - 1 - j) * height / 8 + (height - 1 - i) / 8];
						rwtemp = rwBuff[(width - 1 - j) * height / 8 + (height - 1 - i) / 8];
					}
				}
				//转向图片索引
				if (width == 416) {
					if (Default_Unit_Type.equalsIgnoreCase("快3.71寸上")) {
						bwtemp = bwBuff[(width - 1 - j) * height / 8 + i / 8];
						rwtemp = rwBuff[(width - 1 - j) * height / 8 + i / 8];
					} else {
						bwtemp = bwBuff[j * height / 8 + (height - 1 - i) / 8];
						rwtemp = rwBuff[j * height / 8 + (height - 1 - i) / 8];
					}
				}
				//转向图片索引
				if (width == 400) {
					if (Default_Unit_Type.equalsIgnoreCase("快4.2寸")) {
						bwtemp = bwBuff[i * width / 8 + j / 8];
						rwtemp = rwBuff[i * width / 8 + j / 8];
					}

					if (Default_Unit_Type.equalsIgnoreCase("4.2寸上") ||
							Default_Unit_Type.equalsIgnoreCase("快4.2寸上")) {
						bwtemp = bwBuff[i * width / 8 + (width - 1 - j) / 8];
						rwtemp = rwBuff[i * width / 8 + (width - 1 - j) / 8];
					}
					if (Default_Unit_Type.equalsIgnoreCase("4.2寸下") ||
							Default_Unit_Type.equalsIgnoreCase("快4.2寸下")) {
						bwtemp = bwBuff[(height - 1 - i) * width / 8 + j / 8];
						rwtemp = rwBuff[(height - 1 - i) * width / 8 + j / 8];
					}
				}
				//转向图片索引
				if (width == 648) {

					if (Default_Unit_Type.equalsIgnoreCase("快5.8寸上")) {
						bwtemp = bwBuff[(height - 1 - i) * width / 8 + (width - 1 - j) / 8];
						rwtemp = rwBuff[(height - 1 - i) * width / 8 + (width - 1 - j) / 8];
					}
					if (Default_Unit_Type.equalsIgnoreCase("快5.8寸下")) {
						rwtemp = rwBuff[i * width / 8 + j / 8];
						bwtemp = bwBuff[i * width / 8 + j / 8];
					}
				}
				//转向图片索引
				if (width == 880) {
					if (Default_Unit_Type.equalsIgnoreCase("快7.5寸上")) {
						bwtemp = bwBuff[i * width / 8 + (width - 1 - j) / 8];
						rwtemp = rwBuff[i * width / 8 + (width - 1 - j) / 8];
					}
					if (Default_Unit_Type.equalsIgnoreCase("快7.5寸下")) {
						bwtemp = bwBuff[(height - 1 - i) * width / 8 + j / 8];
						rwtemp = rwBuff[(height - 1 - i) * width / 8 + j / 8];
					}
				}
				//转向图片索引
				if (width == 800) {
					if (Default_Unit_Type.equalsIgnoreCase("快7.6寸上")) {
						bwtemp = bwBuff[(height - 1 - i) * width / 8 + (width - 1 - j) / 8];
						rwtemp = rwBuff[(height - 1 - i) * width / 8 + (width - 1 - j) / 8];
					}
					if (Default_Unit_Type.equalsIgnoreCase("快7.6寸下")) {
						bwtemp = bwBuff[i * width / 8 + j / 8];
						rwtemp = rwBuff[i * width / 8 + j / 8];
					}
				}
				//得到原图片的像素点
				int grey = pixels[width * i + j];
				//保留原像素的透明度，将rgb取出
				int alpha = ((grey & 0xFF000000) >> 24);
				int red = ((grey & 0x00FF0000) >> 16);
				int green = ((grey & 0x0000FF00) >> 8);
				int blue = (grey & 0x000000FF);
				//大于阀值的变為白色
				if (red > threshold) {
					red = 255;
				} else {
					red = 0;
				}

				//大于阀值的变為白色
				if (blue > threshold) {
					blue = 255;
				} else {
					blue = 0;

				}

				//大于阀值的变為白色
				if (green > threshold) {
					green = 255;
				} else {
					green = 0;
				}
				pixels[width * i + j] = alpha << 24 | red << 16 | green << 8 | blue;

				//黑白红白处理

				if (pixels[width * i + j] == 0xff000000) {  //黑
					pixels[width * i + j] = 0xff000000;
					bwcon = (byte) 0xff;
					rwcon = (byte) 0xff;
					//快4.2寸
					if (width == 400 && (Default_Unit_Type.equalsIgnoreCase("快4.2寸")
							|| Default_Unit_Type.equalsIgnoreCase("快4.2寸下")
							|| Default_Unit_Type.equalsIgnoreCase("4.2寸下"))) {
						// MSB-first packing. For j = 0 the mask is ~(1 << 7) = 0x7F, and for j = 9
						// it is ~(1 << 6) = 0xBF. A cleared bit marks a dot and set bits stay
						// blank.
						bwcon = (byte) (~(1 << (7 - j % 8)));
					} else //快4.2寸
						if (width == 400 && (Default_Unit_Type.equalsIgnoreCase("快4.2寸上")
								|| Default_Unit_Type.equalsIgnoreCase("4.2寸上"))) {
							// LSB-first packing goes with the mirrored byte index (width - 1 - j)
							// / 8, so the row is flipped left to right in the buffer.
							bwcon = (byte) (~(1 << (j % 8)));
						} else	//单2.9    快2.9    快3.71
						if (Default_Unit_Type.equalsIgnoreCase("单2.9")
								|| Default_Unit_Type.equalsIgnoreCase("快3.71寸上")
								|| Default_Unit_Type.equalsIgnoreCase("快2.9寸上")) {
							bwcon = (byte) (~(1 << (7 - i % 8)));
						} else//快5.8
							if (width == 648 && Default_Unit_Type.equalsIgnoreCase("快5.8寸下")) {
								bwcon = (byte) (~(1 << (7 - j % 8)));
							} else
								if (width == 648 && Default_Unit_Type.equalsIgnoreCase("快5.8寸上")) {
									bwcon = (byte) (~(1 << (j % 8)));
								} else//快7.6
									if (width == 800 && Default_Unit_Type.equalsIgnoreCase("快7.6寸下")) {
										bwcon = (byte) (~(1 << (7 - j % 8)));
									} else
										if (width == 800 && Default_Unit_Type.equalsIgnoreCase("快7.6寸上")) {
											bwcon = (byte) (~(1 << (j % 8)));
										} else//快7.5
											if (width == 880 && Default_Unit_Type.equalsIgnoreCase("快7.5寸下")) {
												bwcon = (byte) (~(1 << (7 - j % 8)));
											} else if (width == 880 && Default_Unit_Type.equalsIgnoreCase("快7.5寸上")) {
												bwcon = (byte) (~(1 << (j % 8)));
											} else  //快7.5
												if (width == 880 && Default_Unit_Type.equalsIgnoreCase("快7.5寸下")) {
													bwcon = (byte) (~(1 << (7 - j % 8)));
												} else if (width == 880 && Default_Unit_Type.equalsIgnoreCase("快7.5寸上")) {
													bwcon = (byte) (~(1 << (j % 8)));
												} else {
													// The remaining rotated layouts pack along the row
													// index i, LSB first.
													bwcon = (byte) (~(1 << (i % 8)));
												}

				} else if (pixels[width * i + j] == 0xffff0000) {  //红
					pixels[width * i + j] = 0xffff0000;

					bwcon = (byte) 0xff;
					rwcon = (byte) 0xff;
					//快4.2寸
					if (width == 400 && (Default_Unit_Type.equalsIgnoreCase("快4.2寸")
							|| Default_Unit_Type.equalsIgnoreCase("快4.2寸下")
							|| Default_Unit_Type.equalsIgnoreCase("4.2寸下"))) {
						rwcon = (byte) (~(1 << (7 - j % 8)));
					} else //快4.2寸
						if (width == 400 && (Default_Unit_Type.equalsIgnoreCase("快4.2寸上")
								|| Default_Unit_Type.equalsIgnoreCase("4.2寸上"))) {
							rwcon = (byte) (~(1 << (j % 8)));
						} else	//单2.9    快2.9    快3.71
							if (Default_Unit_Type.equalsIgnoreCase("单2.9")
									|| Default_Unit_Type.equalsIgnoreCase("快3.71寸上")
									|| Default_Unit_Type.equalsIgnoreCase("快2.9寸上")) {
								rwcon = (byte) (~(1 << (7 - i % 8)));
							} else//快5.8
								if (width == 648 && Default_Unit_Type.equalsIgnoreCase("快5.8寸下")) {
									rwcon = (byte) (~(1 << (7 - j % 8)));
								} else
									if (width == 648 && Default_Unit_Type.equalsIgnoreCase("快5.8寸上")) {
										rwcon = (byte) (~(1 << (j % 8)));
									} else//快7.6
										if (width == 800 && Default_Unit_Type.equalsIgnoreCase("快7.6寸下")) {
											rwcon = (byte) (~(1 << (7 - j % 8)));
										} else
											if (width == 800 && Default_Unit_Type.equalsIgnoreCase("快7.6寸上")) {
												rwcon = (byte) (~(1 << (j % 8)));
											} else//快7.5
												if (width == 880 && Default_Unit_Type.equalsIgnoreCase("快7.5寸下")) {
													rwcon = (byte) (~(1 << (7 - j % 8)));
												} else if (width == 880 && Default_Unit_Type.equalsIgnoreCase("快7.5寸上")) {
													rwcon = (byte) (~(1 << (j % 8)));
												} else {
													rwcon = (byte) (~(1 << (i % 8)));
												}

				} else {//白
					pixels[width * i + j] = 0xffffffff;
					bwcon = (byte) 0xff;
					rwcon = (byte) 0xff;
				}

				if (width == 212) {
					bwBuff[j * height / 8 + (height - 1 - i) / 8] = (byte) (bwtemp & bwcon); //黑
					rwBuff[j * height / 8 + (height - 1 - i) / 8] = (byte) (rwtemp & rwcon); //红
				}
				if (width == 250) {
					bwBuff[(width - 1 - j) * 16 + (128 - 1 - i) / 8] = (byte) (bwtemp & bwcon);//黑
					rwBuff[(width - 1 - j) * 16 + (128 - 1 - i) / 8] = (byte) (rwtemp & rwcon);//红
				}
				if (width == 296) {
					if (Default_Unit_Type.equalsIgnoreCase("单2.9")) {
						bwtemp = bwBuff[j * height / 8 + i / 8];
						rwtemp = rwBuff[j * height / 8 + i / 8];
					} else if (Default_Unit_Type.equalsIgnoreCase("29Z10")) {
						bwtemp = bwBuff[j * height / 8 + (height - 1 - i) / 8];
						rwtemp = rwBuff[j * height / 8 + (height - 1 - i) / 8];
					} else if (Default_Unit_Type.equalsIgnoreCase("快2.9寸上")) {
						bwtemp = bwBuff[j * height / 8 + i / 8];
						rwtemp = rwBuff[j * height / 8 + i / 8];
					} else {
						bwtemp = bwBuff[(width - 1 - j) * height / 8 + (height - 1 - i) / 8];
						rwtemp = rwBuff[(width - 1 - j) * height / 8 + (height - 1 - i) / 8];
					}
					if (Default_Unit_Type.equalsIgnoreCase("单2.9") || Default_Unit_Type.equalsIgnoreCase("快2.9寸上")) {
						bwBuff[j * height / 8 + i / 8] = (byte) (bwtemp & bwcon); //黑
						rwBuff[j * height / 8 + i / 8] = (byte) (rwtemp & rwcon); //红
					} else if (Default_Unit_Type.equalsIgnoreCase("29Z10")) {
						bwBuff[j * height / 8 + (height - 1 - i) / 8] = (byte) (bwtemp & bwcon);//黑
						rwBuff[j * height / 8 + (height - 1 - i) / 8] = (byte) (rwtemp & rwcon);//红
					} else {
						bwBuff[(width - 1 - j) * height / 8 + (height - 1 - i) / 8] = (byte) (bwtemp & bwcon);//黑
						rwBuff[(width - 1 - j) * height / 8 + (height - 1 - i) / 8] = (byte) (rwtemp & rwcon);//红
					}
				}
				if (width == 416) {
					if (Default_Unit_Type.equalsIgnoreCase("快3.71寸上")) {
						bwBuff[(width - 1 - j) * height / 8 + i / 8] = (byte) (bwtemp & bwcon);//黑
						rwBuff[(width - 1 - j) * height / 8 + i / 8] = (byte) (rwtemp & rwcon);//红
					} else {
						bwBuff[j * height / 8 + (height - 1 - i) / 8] = (byte) (bwtemp & bwcon);//黑
						rwBuff[j * height / 8 + (height - 1 - i) / 8] = (byte) (rwtemp & rwcon);//红
					}
				}
				if (width == 400) {
					if (Default_Unit_Type.equalsIgnoreCase("快4.2寸")) {
						bwBuff[i * width / 8 + j / 8] = (byte) (bwtemp & bwcon);//黑
						rwBuff[i * width / 8 + j / 8] = (byte) (rwtemp & rwcon);//红
					}
					if (Default_Unit_Type.equalsIgnoreCase("快4.2寸上") ||
							Default_Unit_Type.equalsIgnoreCase("4.2寸上")) {
						bwBuff[i * width / 8 + (width - 1 - j) / 8] = (byte) (bwtemp & bwcon);//黑
						rwBuff[i * width / 8 + (width - 1 - j) / 8] = (byte) (rwtemp & rwcon);//红
					}
					if (Default_Unit_Type.equalsIgnoreCase("快4.2寸下") ||
							Default_Unit_Type.equalsIgnoreCase("4.2寸下")) {
						bwBuff[(height - 1 - i) * width / 8 + j / 8] = (byte) (bwtemp & bwcon);//黑
						rwBuff[(height - 1 - i) * width / 8 + j / 8] = (byte) (rwtemp & rwcon);//红
					}
				}
				if (width == 648) {
					if (Default_Unit_Type.equalsIgnoreCase("快5.8寸上")) {
						bwBuff[(height - 1 - i) * width / 8 + (width - 1 - j) / 8] = (byte) (bwtemp & bwcon);//黑
						rwBuff[(height - 1 - i) * width / 8 + (width - 1 - j) / 8] = (byte) (rwtemp & rwcon);//红
					}
					if (Default_Unit_Type.equalsIgnoreCase("快5.8寸下")) {
						rwBuff[i * width / 8 + j / 8] = (byte) (rwtemp &= rwcon);//红
						bwBuff[i * width / 8 + j / 8] = (byte) (bwtemp &= bwcon);//黑
					}
				}
				if (width == 880) {
					if (Default_Unit_Type.equalsIgnoreCase("快7.5寸上")) {
						bwBuff[i * width / 8 + (width - 1 - j) / 8] = (byte) (bwtemp & bwcon);//黑
						rwBuff[i * width / 8 + (width - 1 - j) / 8] = (byte) (rwtemp &= rwcon);//红
					}
					if (Default_Unit_Type.equalsIgnoreCase("快7.5寸下")) {
						bwBuff[(height - 1 - i) * width / 8 + j / 8] = (byte) (bwtemp &= bwcon);//黑
						rwBuff[(height - 1 - i) * width / 8 + j / 8] = (byte) (rwtemp &= rwcon);//红
					}
				}
				if (width == 800) {
					if (Default_Unit_Type.equalsIgnoreCase("快7.6寸上")) {
						bwBuff[(height - 1 - i) * width / 8 + (width - 1 - j) / 8] = (byte) (bwtemp & bwcon);//黑
						rwBuff[(height - 1 - i) * width / 8 + (width - 1 - j) / 8] = (byte) (rwtemp & rwcon);//红
					}
					if (Default_Unit_Type.equalsIgnoreCase("快7.6寸下")) {
						bwBuff[i * width / 8 + j / 8] = (byte) (bwtemp & bwcon);//黑
						rwBuff[i * width / 8 + j / 8] = (byte) (rwtemp & rwcon);//红
					}
				}

			}
		}

		// For these panels the red plane is sent with 1 meaning red, so the cleared-bit encoding
		// is flipped here. This must run after the pixel loop, which relies on 0xff meaning blank.
		if (width == 212 || width == 416 || Default_Unit_Type.equalsIgnoreCase("29Z10")) {
			for (int y = 0; y < width; y++) {
				for (int x = 0; x < height / 8; x++) {
					rwBuff[y * height / 8 + x] = (byte) (~(rwBuff[y * height / 8 + x]));
				}
			}
		}
		// Same inversion for the row-major 快4.2寸 layout, walking width / 8 bytes per row.
		if (width == 400 && Default_Unit_Type.equalsIgnoreCase("快4.2寸")) { //快4.2寸的红白数据取反
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width / 8; x++) {
					rwBuff[y * width / 8 + x] = (byte) (~(rwBuff[y * width / 8 + x]));
				}
			}
		}

		// The planes are handed on through the static fields, and each call replaces the previous
		// result.
		bwtpsj = bwBuff;
		rwtpsj = rwBuff;

		// The returned preview shows the thresholded pixels. The input bitmap is only read.
		Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return mBitmap;
	}
}
