package com.jalvanor.pawz.graphall.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class ReaderVMS_PMD extends Reader {

    private BinFile binFile = null;
    private ArrayList instanceList = null;
    public long lCurrent;
    public boolean bIsAlpha;
    public float finterval;
    public double invert_finterval;
    public pmd_interval_rec pinterval;

    private void sendPerCpuInstance() throws MyException{
        pmd_cpu_rec pcpu = new pmd_cpu_rec(binFile);
        // The instance reader starts mid-record, so it takes the bytes still unread in the current
        // interval's record. pinterval must already have read that record's header.
        pcpu.remain_size = pinterval.remain_size;
        pcpu.get_instance_names(instanceList);
        pcpu = null;
    }

    private void sendProcessInstance(int ptype) throws MyException{
        // 28, 23 and 12 are passed to the record constructors unchanged.
        pmd_process_rec pprocess = new pmd_process_rec(binFile, 28);
        pprocess.remain_size = pinterval.remain_size;
        pprocess.get_instance_names(instanceList, ptype);
        pprocess = null;
    }

    private void sendDiskInstance(int dtype) throws MyException{
        pmd_disk_rec prec = new pmd_disk_rec(binFile, 23);
        prec.remain_size = pinterval.remain_size;
        prec.get_instance_names(instanceList, dtype);
        prec = null;
    }

    private void sendScsInstance() throws MyException{
        pmd_scs_rec prec = new pmd_scs_rec(binFile, 12);
        prec.remain_size = pinterval.remain_size;
        prec.get_instance_names(instanceList);
        prec = null;
    }

    private int readConfigRecord() throws MyException{
        boolean bReadConfig = true;
        int intValue = 0;
        int skipBytes = 0;
        int strLength = 0;
        String strValue = null;
        return 1;
    }

    public void error(String mes){
        try {
            // The reader is closed before the error block is written. If closing throws, the block
            // is not written and the exception is dropped.
            closeReader();
            pw.println("<Error>");
            String errorStr = new StringBuilder("ReaderPMDVMS: Error ").append(mes.toString()).toString();
            pw.println(errorStr);
            pw.println("</Error>");
        } catch (IOException e) {}
    }
        
    public class pmd_header_rec {
        public int source;
        public int rec_size;
        public int rec_type;
        public int remain_size;
        public BinFile pmdfile;
        public long unix_time;

        pmd_header_rec(BinFile bf){
            this.pmdfile = bf;
            this.source = 0;
            this.rec_size = 0;
            this.rec_type = 0;
            this.remain_size = 0;
            this.unix_time = 0;
            
        }

        /**
         * This constructor leaves pmdfile null, so setBinFile or a direct assignment must come
         * before readheader.
         */
        pmd_header_rec(){
            this.source = 0;
            this.rec_size = 0;
            this.rec_type = 0;
            this.remain_size = 0;
            this.unix_time = 0;
        }

        public void setBinFile(BinFile p){
            pmdfile = p;
        }

        public void readheader() throws MyException{
            this.source = pmdfile.readInt(1);
            this.rec_type = pmdfile.readInt(1);
            this.rec_size = pmdfile.readInt(2);

            // The 4-byte header (1 + 1 + 2) is counted in rec_size, so rec_size 100 leaves 96 body
            // bytes. Every body reader lowers remain_size and skips what is left of it, keeping
            // the stream aligned on the next header.
            this.remain_size = rec_size - 4;
        }
        

        public void readextended() throws MyException{
            int size = 0;
            // The first three 4-byte words are read and dropped. Only the fourth, the unix time,
            // is kept, and 16 bytes in all come off remain_size.
            long ltemp = pmdfile.readLong(4);
            size = size + 4;

            ltemp = pmdfile.readLong(4);
            size = size + 4;

            ltemp = pmdfile.readLong(4);
            size = size + 4;

            this.unix_time = pmdfile.readLong(4);
            size = size + 4;

            // the unix time in the PMD file is taken as UTC and
            // converted with a zone built from the local offset
            Calendar ctemp = new GregorianCalendar();
            int current_offset = ctemp.get(Calendar.ZONE_OFFSET);
            ctemp = null;
            // gets an array of supported timezones
            // with the same offset as local time
            // then takes the first one
            String[] ids = TimeZone.getAvailableIDs(current_offset);
            if (ids.length == 0){
                System.out.println("TimeZone.getAvailable IDs failed!, exiting...");
                return ;
            }
            SimpleTimeZone pdt = new SimpleTimeZone(current_offset,ids[0]);
            // The DST rule is built here rather than taken from the zone found: it starts on the
            // first Sunday of April at 02:00 and ends on the last Sunday of October at 02:00, both
            // in ms since midnight.
            pdt.setStartRule(Calendar.APRIL,1,Calendar.SUNDAY,2*60*60*1000);
            pdt.setEndRule(Calendar.OCTOBER,-1,Calendar.SUNDAY,2*60*60*1000);
            // This also sets the zone of both range calendars as a side effect, so any reader of
            // calendar[s] or calendar[e] sees this zone once an extended header has been read.
            calendar[s].setTimeZone(pdt);
            calendar[e].setTimeZone(pdt);
            GregorianCalendar c = new GregorianCalendar(pdt);
            pdt = null;
            // convert to ms
            long ltempt = unix_time * 1000L;
            Date d = new Date(ltempt);
            c.setTime(d);
            int offset = c.get(Calendar.ZONE_OFFSET);
            int dst_offset = 0;
            if (c.getTimeZone().inDaylightTime(d)){
                dst_offset = (60 * 60 * 1000);
            }
            c = null;
            d = null;

            // This reverses the zone shift: the offset is subtracted, and one more hour when the
            // DST rule above applies. With a +1 h zone in summer, 36000 s becomes 36000000 −
            // 3600000 − 3600000 ms, so two hours earlier.
            unix_time = ltempt + (offset * -1) - dst_offset;
            
            GregorianCalendar c1 = new GregorianCalendar();
            Date d1 = new Date(unix_time);
            c1.setTime(d1);
            c1 = null;
            d1 = null;

            // Back to seconds after the correction in milliseconds; integer division drops any
            // sub-second remainder.
            unix_time /= 1000L;

            remain_size = remain_size - size;
        }
    }

    public class pmd_fid_rec extends pmd_header_rec{
        public int dump_interval;
        public int sequence;
        public int major;
        public int minor;

        pmd_fid_rec(){
            super();
            this.dump_interval = 0;
        }

        pmd_fid_rec(BinFile binfile){
            super();
            pmdfile = binfile;
            this.dump_interval = 0;
        }

        int read(boolean read_header) throws MyException{
            int size = 0;
            int gmtOff = -1;
		    int isdst = -1;
            if (read_header){
                readheader();
                // When asked to read the header itself, a record that is not of type 255 returns 0
                // at once, leaving its body unread.
                if(rec_type != 255) return 0;
            }
            readextended();

            major = binFile.readInt(1);
            size++;

            minor = binFile.readInt(1);
            size++;

            int temp = binFile.readInt(2);
            size = size + 2;

            String str = binFile.readString(4);
            size = size + 4;

            str = binFile.readString(16);
            size = size + 16;

            temp = binFile.readInt(4);
            size = size + 4;

            temp = binFile.readInt(2);
            size = size + 2;

            temp = binFile.readInt(2);
            // bIsAlpha is true only when this 2-byte field is 1024 or more.
            if(temp < 1024){
                bIsAlpha = false;
            }else{
                bIsAlpha = true;
            }
            size = size + 2;

            str = binFile.readString(32);
            size = size + 32;

            temp = binFile.readInt(4);
            size = size + 4;

            temp = binFile.readInt(4);
            size = size + 4;

            temp = binFile.readInt(4);
            size = size + 4;

            temp = binFile.readInt(4);
            size = size + 4;

            temp = binFile.readInt(4);
            size = size + 4;

            temp = binFile.readInt(4);
            size = size + 4;

            str = binFile.readString(32);
            size = size + 32;

            str = binFile.readString(64);
            size = size + 64;

            str = binFile.readString(32);
            size = size + 32;

            dump_interval = binFile.readInt(4);
            size = size + 4;

            str = binFile.readString(16);
  		    size = size + 16;

            long ltemp = binFile.readLong(4);
            gmtOff = (int) ltemp;
            size = size + 4;

            ltemp = binFile.readLong(4);
            isdst = (int) ltemp;
            size = size + 4;

            Calendar ctemp = new GregorianCalendar();
            int current_offset = ctemp.get(Calendar.ZONE_OFFSET);
            ctemp = null;
            // gets an array of supported timezones
            // with the same offset as local time
            String[] ids = TimeZone.getAvailableIDs(current_offset);
            if (ids.length == 0){
                System.out.println("TimeZone.getAvailable IDs failed!, exiting...");
                return 0;
            }

	        nDumpRate = dump_interval;
        	finterval = (float) nDumpRate;
        	// A dump interval of zero or less is taken as 1 s, so every later division by
        	// finterval has a nonzero divisor. An interval of 60 gives invert_finterval ≈ 0.01667.
        	if(finterval <= 0.0F){
        		finterval = 1.0F;
        	}
	        invert_finterval = 1.0 / finterval;
       		TimeZone tz = calendar[s].getTimeZone();

       		// without a dst flag or offset in the file, take them from the start calendar's zone
       		if(isdst == -1){
       			if(tz.inDaylightTime(calendar[s].getTime())){
       				isdst = 1;
       			}	else{
       	    			isdst = 0;
       			}
           	}
           	if(gmtOff == -1){
           		gmtOff = tz.getRawOffset() / 1000;
           	}

           	// The time range is kept in whole seconds, to match lCurrent.
           	lStart = calendar[s].getTime().getTime() / 1000;
           	lEnd = calendar[e].getTime().getTime() / 1000;

            // The fields above add up to 244 bytes past the extended header. Any bytes beyond that
            // in a longer record are skipped, so the next header read lines up.
            int xsize = remain_size - size;

            if (xsize > 0) pmdfile.skip(xsize);

            return size;
        }
    }

    public class pmd_interval_rec extends pmd_header_rec{
        public int sequence;
        public int index = 0;

        pmd_interval_rec(BinFile b){
            super();
            pmdfile = b;
        }

        boolean getNext(int id) throws MyException{
            // The loop only runs when rec_type differs from id. If the last header read already
            // matches, this returns true without reading, so callers must move past that record
            // before looking for the same id again.
            while(rec_type != id){
                readheader();
                // A file ID record met while searching is parsed in place, so the dump interval
                // and time range are refreshed before the search goes on.
                if (rec_type == 255){
                    pmd_fid_rec pfid = new pmd_fid_rec(binFile);
                    pfid.read(false);
                    pfid = null;
                }
                // A type 17 header ends the search at the next interval. It counts as found only
                // when 15 was asked for, and any other id yields false without reading further.
                if (rec_type == 17){
                    if (id == 15)
                        return true;
                    else
                        return false;
                }
                if (rec_type != id)
                   pmdfile.skip(remain_size);
            }
            return true;
        }

        int getNextInterval() throws MyException{
            // The caller must not have read the current record's body yet, because remain_size of
            // that body is skipped before each header.
            while (rec_type != 17){
                pmdfile.skip(remain_size);
                readheader();
            }
            read();
            return 1;
        }
                
        /**
         * Ids with no case, such as 3, map to 0. Several ids share a result: 1 and 10 give 10; 7,
         * 12 and 20 give 1; 9 and 21 give 3.
         */
        int map(int id){
            switch (id){
                case 1:
                    return 10;
                case 2:
                    return 12;
                case 4:
                    return 5;
                case 5:
                    return 6;
                case 6:
                    return 8;
                case 7:
                    return 1;
                case 8:
                    return 11;
                case 9:
                    return 3;
                case 10:
                    return 10;
                case 11:
                    return 250;
                case 12:
                    return 1;
                case 13:
                    return 23;
                case 14:
                    return 21;
                case 15:
                    return 22;
                case 16:
                    return 24;
                case 17:
                    return 9;
                case 18:
                    return 15;
                case 19:
                    return 16;
                case 20:
                    return 1;
                case 21:
                    return 3;
            }
            return 0;
        }
        int read()  throws MyException{
            int size = 0;
            int xsize = 0;

            readextended();

            // lCurrent holds the corrected interval time in seconds, on the same scale as lStart
            // and lEnd.
            lCurrent = unix_time;

            // 24 bytes are read here and the rest of the record is skipped.
            pmdfile.readInt(4);
            size = size + 4;

            pmdfile.readString(20);
            size = size + 20;

            index = sequence;

            xsize = remain_size - size;
            if (xsize > 0) pmdfile.skip(xsize);

            return 1;
        }
    }

    public class pmd_mmg_rec extends pmd_header_rec{

        int n_fields;
        double[] values;

        /**
         * n must be at least 42, because read() fills slots 0 through 41.
         */
        pmd_mmg_rec(BinFile b, int n){
            super();
            pmdfile = b;
            this.n_fields = n;
            values = new double[n];
        }

        void read() throws MyException{
            int size = 0;
            int count = 0;
            long samples;
            double pagesize;

            readextended();

            samples = pmdfile.readLong(4);
            size = size + 4;
            // A sample count of zero or less is taken as 1, so the averaging below never divides
            // by zero.
            if (samples <= 0 ) samples = 1;

            pagesize = pmdfile.readLong(4);
            size = size + 4;
            // page size in megabytes
            pagesize = pagesize / (double)(1024.0 * 1024.0);

            count = 0;

            // Values 0 and 1 are averaged over the samples: 1000 pages of 8192 bytes over 10
            // samples give 1000 × 0.0078125 / 10 = 0.78125 MB.
            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] * pagesize ;
            values[count] = values[count] / (double) samples;
            int mpl_offset = count;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] * pagesize ;
            values[count] = values[count] / (double) samples;
            int fpl_offset = count;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] * pagesize ;
            int vioc_offset = count;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values [count] * pagesize ;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] * pagesize ;
            // This uses the VIOC value, so slot 2 must be read before slot 4.
            values[count] = values[count] - values[vioc_offset];
            int vms_mem_offset = count;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] * pagesize ;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] * pagesize ;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] * pagesize ;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] * pagesize ;
            size = size + 4;
            count = count + 1;

            // rates per second
            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            // Four bytes after slot 26 are skipped, so total memory lands in slot 27.
            pmdfile.skip(4);
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count]  = values[count] * pagesize ;
            int total_mem_offset = count;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count]  = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count]  = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count]  = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count]  = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count]  = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count]  = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count]  = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count]  = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count]  = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count]  = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count]  = values[count] / (double) finterval;
            size = size + 4;

            long procsamples = pmdfile.readLong(4);
            size = size + 4;
            if (procsamples <= 0 ) procsamples = 1;

            count = count + 1;
            // Slot 39 is stored raw, with no page or interval scaling. The 36 bytes after it are
            // skipped.
            values[count] = (double) pmdfile.readLong(4);
            size = size + 4;
            pmdfile.skip(36);
            size = size + 36;

            // total memory minus the VMS, VIOC, MPL and FPL pages
            count = count + 1;
            values[count] = values[total_mem_offset] - values[vms_mem_offset] - values[vioc_offset] - values[mpl_offset] - values[fpl_offset];

            // percentage of total memory outside the FPL and MPL
            count = count + 1;
            // When total memory is not positive, slot 41 is left unchanged: 0 in a new record, and
            // the value from the previous read when the record is reused. With total 1024, FPL 256
            // and MPL 256, it gives 50.
            if (values[total_mem_offset] > 0 )
                values[count] = ( 100. * (values[total_mem_offset] - values[fpl_offset] - values[mpl_offset])) / values[total_mem_offset];

            // skip whatever remains of the record
            int xsize = remain_size - size;
            if (xsize > 0) pmdfile.skip(xsize);
        }
    }

    public class pmd_vioc_rec extends pmd_header_rec{

        int n_fields;
        double[] values;

        /**
         * n must be at least 11, because read() fills slots 0 through 10.
         */
        pmd_vioc_rec(BinFile b, int n){
            super();
            pmdfile = b;
            this.n_fields = n;
            values = new double[n];
        }

        void read() throws MyException{
            int size = 0;
            readextended();
            int count = 0;
            long samples;
            int read_hits_id = 0;
            int total_reads_id = 0;

            samples = pmdfile.readLong(4);
            size = size + 4;
            // A sample count of zero or less is taken as 1 before the per-sample average of slot
            // 1.
            if ( samples <= 0 ) samples = 1;

            pmdfile.skip(4);
            size = size + 4;

            pmdfile.skip(4);
            size = size + 4;

            // Slot 0 is divided by 1024. Slot 1 is also averaged over the samples, and slots 2
            // through 9 become rates per second.
            values[count] = (double) (((double)pmdfile.readLong(4)) / (double)1024.0);
            size = size + 4;

            count ++;
            values[count] = (double) (((double)pmdfile.readLong(4))/(double)samples/(double)1024.0);
            size = size + 4;

            count ++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / finterval;
           	read_hits_id = count;
            size = size + 4;

            count ++;
            values[count] = (double)pmdfile.readLong(4);
            values[count] = values[count] / finterval;
           	total_reads_id = count;
            size = size + 4;

            count ++;
            values[count] = (double)pmdfile.readLong(4);
            values[count] = values[count] / finterval;
            size = size + 4;

            count ++;
            values[count] = (double)pmdfile.readLong(4);
            values[count] = values[count] / finterval;
            size = size + 4;

            count ++;
            values[count] = (double)pmdfile.readLong(4);
            values[count] = values[count] / finterval;
            size = size + 4;

            count ++;
            values[count] = (double)pmdfile.readLong(4);
            values[count] = values[count] / finterval;
            size = size + 4;

            count ++;
            values[count] = (double)pmdfile.readLong(4);
            values[count] = values[count] / finterval;
            size = size + 4;

            count ++;
            values[count] = (double)pmdfile.readLong(4);
            values[count] = values[count] / finterval;
            size = size + 4;

            // read misses are total reads minus read hits
            count ++;
            // With 600 reads and 450 hits over a 60 s interval, this is 10 − 7.5 = 2.5 per second.
            values[count] = values[total_reads_id] - values[read_hits_id];
           
            int xsize = remain_size - size;
            	if (xsize > 0) pmdfile.skip(xsize);
        }

    }

}
