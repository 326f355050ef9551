package com.jalvanor.pawz.graphall.server;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

public class BinFile {
     private boolean bIsOpen;
     private boolean isBigEndian;
     private String strFileName;
     public  final static int ERR_EOF  = 1;
     public  final static int ERR_IO   = 2;
     public  final static int END_OF_FILE = ERR_EOF;
     public LicenseEcap UnixLicense;
     public String SN = null;
     public BufferedInputStream bis;

     public BinFile(){
    	 bIsOpen = false;
    	 strFileName=null;
    	 bis=null;
    	 isBigEndian=false;
    	 
     }
     public BinFile(boolean Endian) {
    	 bIsOpen = false;
    	 strFileName=null;
    	 bis=null;
    	 isBigEndian=Endian;
     }
	public BinFile(String fileName, boolean Endian) {
		bIsOpen = false;
		strFileName=new String(fileName);
		bis=null;
		isBigEndian=Endian;
	}
    public BinFile(InputStream in,boolean Endian) {
		bIsOpen = false;
		strFileName=null;
		bis = (BufferedInputStream) in;
		isBigEndian=Endian;
	}
	public void openBinFile() throws MyException {
		try{
		  if((bIsOpen) ){
			return;  // file has already opened for reading.. nothing to do here
		  }
		  BufferedReader bufReader;
		  boolean read_lic_flag;
		  int l_offset = 0;
          UnixLicense = new LicenseEcap();
          bufReader = new BufferedReader(new FileReader(strFileName),2048);
          read_lic_flag = UnixLicense.containsLicense(bufReader);
          if( read_lic_flag){// the file contains a license block
             try{  // validate license
                UnixLicense.readLicenseStream(bufReader,"<ENDLICENSE>");
                UnixLicense.readSerialNumber(bufReader);
                if( !UnixLicense.validateChecksum()){ // raise license invalid exception
                   UnixLicense=null;
                   throw new MyException("License Invalid");
                }
             }catch(LicenseException e) {
                  UnixLicense.offset=0;
                  Log.appendTolog(e.toString());
                  throw new MyException("License Invalid");
             }
             l_offset=UnixLicense.offset; // take offset from UnixLicense
          }
          try{
           if(UnixLicense!=null){
            UnixLicense = null;
           }
           bufReader.close(); bufReader = null;
         }catch(Throwable th){}
		 bis=new BufferedInputStream(new FileInputStream(strFileName));
		 if(l_offset > 0){ // skip the license block
		  try{
			 bis.skip(l_offset);
		  }catch (IOException ioe) {
             throw new MyException("GraphAll Service: File " + strFileName + " strip license failed!");
          }
         }
		 bIsOpen = true;
		}catch(FileNotFoundException e) {
              throw new MyException("GraphAll Service: File " + strFileName + " not found!");
         }
	 }
	public void closeBinFile() throws IOException {
		if(!bIsOpen) return;
		bis.close();
		bis = null;
		bIsOpen=false;
 
	}
	public boolean binCheckEOF() {
         
       try {
		if(bis.available () > 0) return false;
	
       }catch (IOException e) {
		return true;
       }
       return true;
	}
	int read(byte b[],int off,int len) throws IOException {
		return bis.read(b,off,len);
	}
	void readFully(byte b[],int off,int len) throws IOException {
		int n;
		for(n=off;n<off+len;n++){
			int value = bis.read();
			if(value<0) throw new EOFException();
			b[n]=(byte)value;
		}
	}
	public int readInt(int nBytes) throws MyException {
	    int i,result = 0;
	    int bytes[] = new int[nBytes];
		for(i=0;i<nBytes;i++) {
			try {
				  bytes[i] = bis.read();
				  if(bytes[i]<0) throw new MyException("EOF",ERR_EOF);  // Exception at File Read
			}catch(IOException e) {
				throw new MyException("readBin.readInt(): " + e.getMessage(),ERR_IO);
		    }
		}
		if(isBigEndian){
			for(i=0;i<nBytes;i++)
				result += (bytes[i]<<(i*8));
		} else {
			for(i=0;i<nBytes;i++)
				result += (bytes[i]<<((nBytes-1-i)*8));
		}
		bytes = null;
		return result;
	}
	public long readLong(int nBytes) throws MyException {
	    int i;
	    long result = 0;
	    int bytes[] = new int[nBytes];
		for(i=0;i<nBytes;i++) {
			try {
			  bytes[i] = bis.read();
			  if(bytes[i]<0){
				  bytes = null;
				  throw new MyException("EOF",ERR_EOF);  // Exception at File Read
			  }
			}catch(IOException e) {
				bytes = null;
				throw new MyException("readBin.readLong(): " + e.getMessage(),ERR_IO);
		    }
		}
		if(isBigEndian){
			for(i=0;i<nBytes;i++)
				result += ((long)bytes[i]<<(i*8));
		} else {
			for(i=0;i<nBytes;i++)
				result += ((long)bytes[i]<<((nBytes-1-i)*8));
		}
		bytes = null;
		return result;
	}
	public long readLongLong(int nBytes) throws MyException {
	    int i;
	    long result = 0;
	    long bytes[] = new long[nBytes];
		for(i=0;i<nBytes;i++) {
			try {
			  bytes[i] = bis.read();
			  if(bytes[i]<0){
				  bytes = null;
				  throw new MyException("EOF",ERR_EOF);  // Exception at File Read
			  }
			}catch(IOException e) {
				bytes = null;
				throw new MyException("readBin.readLong(): " + e.getMessage(),ERR_IO);
		    }
		}
		if(isBigEndian){
			for(i=0;i<nBytes;i++)
				result += bytes[i]<<(i*8);
		} else {
			for(i=0;i<nBytes;i++)
				result +=  bytes[i]<<((nBytes-1-i)*8);
		}
		bytes = null;
		return result;
	}
	public int read() throws MyException {
	    int value = 0;
	    try {
			value = bis.read();
		     
		} catch (IOException e) {
			throw new MyException("readBin.read(): " + e.getMessage() );
		}
		if(value<0) throw new MyException("EOF",ERR_EOF);  // Exception at File Read
		return (value); 
	}
	public String readString(int length) throws MyException {
	    int i;
	    int b;
	    char [] bytes = new char[length];
	    try {
	    for(i=0;i<length;i++){
			b = bis.read();
			if(b<0) throw new MyException("EOF",ERR_EOF);  // Exception at File Read
			bytes[i] = (char)b;
	    }
        }catch(IOException e) {
		throw new MyException("readBin.ReadString(): " + e.getMessage(),ERR_IO);
        }
        return new String(bytes);
	}
	public String readCountedString(int max_len) throws MyException {
		String x;
		int length = readInt(1);
		max_len--;
		if(length==0) {
			skip(max_len);
			return null;
		}
		x = readString(length);
		skip(max_len-length);
		return x;
	}
	public String readCountedString() throws MyException {
	    int i;
	    int b;
		int length = readInt(1);
		if(length<=0) return null;
	    char [] bytes = new char[length];
	    try {
		    for(i=0;i<length;i++){
				b = bis.read();
				if(b<0) throw new MyException("EOF",ERR_EOF);  // Exception at File Read
				bytes[i] = (char)b;
		    }
	    }catch(IOException e) {
		throw new MyException("readBin.readCountedString(): " + e.getMessage(),ERR_IO); // Exception at File Read
	    }
	    return new String(bytes);
	}
	public void skip(int nBytes) throws MyException {
		int i;
		try {
	        for(i=0;i<nBytes;i++) {
	        	if(bis.read()<0) throw new MyException("EOF",ERR_EOF);
		    }
		}catch(IOException e){
			throw new MyException("readBin.readInt(): " + e.getMessage(),ERR_IO);
		}
	}
	/** Reads a record header (its offset, then its type) and returns the type; 0 where the file ends. */
	public int readNextRecordType() throws MyException {
		try {
			readInt(4);
			return readInt(4);
		} catch (MyException eof) {
			if (eof.errCode != ERR_EOF)
				throw eof;
			return 0;
		}
	}
	public void mark() {
	  bis.mark(1024);
	}
	public void reset() throws MyException {
	    try {
		  bis.reset();
		}catch(IOException e){
			throw new MyException("readBin.reset(): " + e.getMessage(),ERR_IO);
	    }
	}

	/** Accessor for bIsOpen value
	 * @return the bIsOpen
	 */
	public boolean getBIsOpen() {
		return bIsOpen;
	}

	/** Mutator for bIsOpen value
	 * @param bIsOpen the bIsOpen to set
	 */
	public void setBIsOpen(boolean bIsOpen) {
		this.bIsOpen = bIsOpen;
	}

	/** Accessor for isBigEndian value
	 * @return the isBigEndian
	 */
	public boolean getIsBigEndian() {
		return isBigEndian;
	}

	/** Mutator for isBigEndian value
	 * @param isBigEndian the isBigEndian to set
	 */
	public void setIsBigEndian(boolean isBigEndian) {
		this.isBigEndian = isBigEndian;
	}

	/** Accessor for strFileName value
	 * @return the strFileName
	 */
	public String getStrFileName() {
		return strFileName;
	}

	/** Mutator for strFileName value
	 * @param strFileName the strFileName to set
	 */
	public void setStrFileName(String strFileName) {
		this.strFileName = strFileName;
	}

 }
