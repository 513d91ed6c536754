/*
 * Holds the audio tuning parameters as mutable statics shared across the process, and moves them
 * between presets, defaults and three text files in the xmcfg directory on external storage.
 * loadOrReset tries HXPos.applyDeviceProfile first, then the files, then resetDefaults. saveConfig
 * writes nine dash-separated values to xm.cfg, statusFlag@offsetValue to xm2.cfg and modeValue to
 * xm3.cfg. loadConfig parses the same layouts, so the two methods must change together.
 */
package com.syberex.sdk;

import android.os.Environment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class CommParams {

	public static String getConfigDirPath(){
		String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
		// File systems treat the doubled slash as a single separator.
		return sdcard+"//xmcfg";
	}  //配置文件目录
	
	public static String getPrimaryConfigPath(){
		return getConfigDirPath()+"//xm.cfg";
	}    //配置文件1
	
	public static String getSecondaryConfigPath(){
		return getConfigDirPath()+"//xm2.cfg";
	}    //配置文件2
	
	public static String getTertiaryConfigPath(){
		return getConfigDirPath()+"//xm3.cfg";
	}    //配置文件3
	
	public static int pBits = 24;    //P采样位宽
	public static int dBits = 12;    //D采样位宽
	public static int pqdLimit = 1600; //pd波峰
	public static int dSpan = 50;  //D跨度
	public static int dqdLimit = 800; //dd波峰
	public static int gapLimit = 50; //空闲波形
	public static int repeatCount = 5; //发包重复次数
	public static int flagValue = 1; //解包标志
	public static float gain = 1.0f;
	public static int statusFlag = 0;
	public static int offsetValue = 0;
	public static int spareValue = 0;//保留
	public static int modeValue = 0;//编码模式
	public static int sampleRate = 44100;// 采样率
	public static int sampleRateAlt = 44100; //采样率
	
	public static float[] pWeights = new float[]{ 1.0f};
	public static int[]   qTable = new int[]{2400, 1200};
	public static int[]   rTable = new int[]{12,24};
	public static int[]   sTable = new int[]{5};
	public static int[] tTable = new int[]{1600};
	public static int[] uTable = new int[]{24,12,8};
	public static float[] vWeights = new float[]{1.0f, 0.8f, 0.6666667f};

	public static int[] wTable = new int[]{800, 1600, 300};
	public static int[] xTable = new int[]{24,16,12,8};
	public static int[] yTable = new int[]{5, 7, 3};
	
    public static int[] zTable = new int[]{800,1600};
    public static int[] aTable = new int[]{12,16,24,8};
	
	/**
	 * Schemes 0 and 1 set every tuned field except offsetValue and spareValue. Schemes 2 and 3 set
	 * only a subset, so fields they skip keep the values left by an earlier load or scheme. Any
	 * other ID only logs.
	 */
	public static void applyScheme(int schemeID){
		HXPos.log("方案:"+schemeID);
		if(schemeID == 0 ){  //保守
			pBits = 24;    
			dBits = 24;    //D采样位宽
			pqdLimit = 1600; //pd波峰
			dSpan = 50;  //D跨度
			dqdLimit = 800; //dd波峰
			gapLimit = 50; //空闲波形
			repeatCount = 5; //发包重复次数
			flagValue = 1; //解包标志
			gain = 1.0f;
			modeValue = 0;
			statusFlag = 0;
		}else if(schemeID == 1){  //省电
			pBits = 12;    
			dBits = 12;    //D采样位宽
			pqdLimit = 1600; //pd波峰
			dSpan = 50;  //D跨度
			dqdLimit = 1600; //dd波峰
			gapLimit = 50; //空闲波形
			repeatCount = 5; //发包重复次数
			flagValue = 1; //解包标志
			gain = 1.0f;
			modeValue = 0;
			statusFlag = 0;
		}else if(schemeID == 2){ 
			//保守方案
			pBits = 24;    
			dBits = 16;    //D采样位宽
			pqdLimit = 800; //pd波峰
			dqdLimit = 800; //dd波峰
			statusFlag = 1;//不要修改
			offsetValue = -15000;//不要修改
			modeValue = 0;
		}else if(schemeID == 3){
			pBits = 24;    
			pqdLimit = 1600; //pd波峰
			dqdLimit = 50; //dd波峰
			dBits = 8;    //D采样位宽
			repeatCount = 0;
			statusFlag = 1;//不要修改
			offsetValue = 0;//不要修改
			modeValue = 1;//不要修改
		}
	}
	
	 /**
	  * Index 0 and 1 assign exactly what applyScheme assigns for schemes 2 and 3. Any other index
	  * changes nothing.
	  */
	 public static void applyPreset(int index) {
	    if(index == 0){
	        //保守
            pBits = 24;    
            dBits = 16;    //D采样位宽
            pqdLimit = 800; //pd波峰
            dqdLimit = 800; //dd波峰
            statusFlag = 1;//不要修改
            offsetValue = -15000;//不要修改
            modeValue = 0;
	     }else if(index == 1){
	         pBits = 24;  
	         pqdLimit = 1600; //pd波峰
	         dqdLimit = 50; //dd波峰
	         dBits = 8;    //D采样位宽
	         repeatCount = 0;
	         statusFlag = 1;//不要修改
	         offsetValue = 0;//不要修改
	         modeValue = 1;//不要修改
	     }
	}
	
	public static String describeParams(){
		return " P:"+pBits+" D:"+dBits+" PQD:"+pqdLimit+" DQD:"+dqdLimit;
	}
	
	/**
	 * Bit 7 holds the low bit of modeValue and the low bits hold dBits. Example: modeValue 1 and
	 * dBits 8 give 0x80|8 = 0x88, which casts to byte -120. dBits must stay below 128 or it
	 * reaches bit 7.
	 */
	public static byte encodeModeByte(){
		return (byte) (((modeValue & 1)<< 7 ) | dBits);
	}
	
	
	public static void  loadOrReset(){
        if(!HXPos.applyDeviceProfile()){ //应用硬件profile
            if(!loadConfig()) //尝试读取自定义配置文件，如果失败
            {
                resetDefaults();  //恢复默认
            }
        }
	}
	
	
	/**
	 * Restores the declared starting values, including offsetValue and spareValue. The sample
	 * rates and the tables are not touched.
	 */
	public static void resetDefaults(){
		pBits = 24;    //P采样位宽
		dBits = 12;    //D采样位宽
		pqdLimit = 1600; //pd波峰
		dSpan = 50;  //D跨度
		dqdLimit = 800; //dd波峰
		gapLimit = 50; //空闲波形
		repeatCount = 5; //发包重复次数
		flagValue = 1; //解包标志
		gain = 1.0f;
		statusFlag = 0;
		spareValue = 0;
		modeValue = 0; 
		offsetValue = 0;
	}
	
	public static void saveConfig(){
		try {
			//primary configuration
			FileOutputStream fos = new FileOutputStream(getPrimaryConfigPath());
			DataOutputStream dos = new DataOutputStream(fos);
			try {
			// With defaults this writes 24-12-1600-50-800-50-5-1-1.0. gain is written as a float
			// string, which is why loadConfig reads the ninth part with Double.parseDouble.
			dos.write((new StringBuilder(String.valueOf(pBits))).append("-").append(dBits).
					append("-").append(pqdLimit).append("-").append(dSpan).
					append("-").append(dqdLimit).append("-").append(gapLimit).
					append("-").append(repeatCount).append("-").append(flagValue).
					append("-").append(gain).toString().getBytes());
			} finally {
				// The finally block closes the streams even when the write throws, and the
				// exception still reaches the outer catch.
				dos.close();
				fos.close();
			}
			
			//secondary configuration
			FileOutputStream fos2 = new FileOutputStream(getSecondaryConfigPath());
			DataOutputStream dos2 = new DataOutputStream(fos2);
			try {
			dos2.write((new StringBuilder(String.valueOf(statusFlag))).append("@").
					append(offsetValue).toString().getBytes());
			} finally {
				dos2.close();
				fos2.close();
			}
			
			//third configuration
			FileOutputStream fos3 = new FileOutputStream(getTertiaryConfigPath());
			DataOutputStream dos3= new DataOutputStream(fos3);
			try {
			dos3.write((new StringBuilder(String.valueOf(modeValue))).toString().getBytes());
			} finally {
				dos3.close();
				fos3.close();
			}
			
			HXPos.log("save commpara succ");
		} catch (Exception e) {
			e.printStackTrace();
			HXPos.getInstance().saveSettings();
		}
		
	}

	/**
	 * Each file is taken from a single read of up to 1024 bytes. A read of zero or fewer bytes
	 * leaves that file's fields unchanged. A wrong field count returns false at once, but fields
	 * from earlier files stay updated.
	 */
	public static boolean loadConfig()
	{
		try
		{
			//primary configuration
			FileInputStream fis = new FileInputStream(getPrimaryConfigPath());  
			DataInputStream dis = new DataInputStream(fis);  
			byte[] buffer = new byte[1024]; 
			int nread;
			try {
				nread = dis.read(buffer);
			} finally {
				dis.close();
				fis.close();
			}
			if(nread >0 ){
				String str = Util.bytesToString(buffer,0,nread);
				// A saved default line splits into exactly nine parts. Any negative value here
				// would add parts and fail the count.
				String[] segs = str.split("-");
				if(segs.length != 9 ){
					HXPos.log("音频参数配置文件格式错误");  
					return false;
				}
				pBits = Integer.parseInt(segs[0]);
				dBits = Integer.parseInt(segs[1]);
				pqdLimit = Integer.parseInt(segs[2]);
				dSpan = Integer.parseInt(segs[3]);
				dqdLimit = Integer.parseInt(segs[4]);
				gapLimit = Integer.parseInt(segs[5]);
				repeatCount = Integer.parseInt(segs[6]);
				flagValue = Integer.parseInt(segs[7]);
				gain = (float) Double.parseDouble(segs[8]);
			}
			
			//secondary configuration
			FileInputStream fis2 = new FileInputStream(getSecondaryConfigPath());  
			DataInputStream dis2 = new DataInputStream(fis2);  
			byte[] buffer2 = new byte[1024]; 
			int nread2;
			try {
				nread2 = dis2.read(buffer2);
			} finally {
				dis2.close();
				fis2.close();
			}
			if(nread2 >0 ){
				String str2 = Util.bytesToString(buffer2,0,nread2);
				// With '@' as the separator, a negative offsetValue such as -15000 parses as one
				// field, for example "1@-15000".
				String[] segs2 = str2.split("@");
				if(segs2.length != 2 ){
					HXPos.log("音频参数配置文件2格式错误");  
					return false;
				}
				statusFlag = Integer.parseInt(segs2[0]);
				offsetValue = Integer.parseInt(segs2[1]);
			}
			
			//third configuration
			FileInputStream fis3 = new FileInputStream(getTertiaryConfigPath());  
			DataInputStream dis3 = new DataInputStream(fis3);  
			byte[] buffer3 = new byte[1024]; 
			int nread3;
			try {
				nread3 = dis3.read(buffer3);
			} finally {
				dis3.close();
				fis3.close();
			}
			if(nread3 >0 ){
				String str3 = Util.bytesToString(buffer3,0,nread3);
				// xm3.cfg must hold only the number, since the whole text is parsed.
				modeValue = Integer.parseInt(str3);
			}
			
			return true;
		}catch(Exception e){
			HXPos.log("音频参数配置文件格式错误");  
			e.printStackTrace();
			HXPos.getInstance().loadSettings();
			try{
				return true;
			    }catch(Exception e1){
				return false;
			}
		}
	}
	
	/**
	 * Only the primary file is checked. If building the File throws, HXPos.hasSettings decides.
	 */
	public static boolean configExists(){
		try{
			File file = new File(getPrimaryConfigPath());
			return file.exists();
		}catch(Exception e){
			return HXPos.getInstance().hasSettings();
		}
	}
}
