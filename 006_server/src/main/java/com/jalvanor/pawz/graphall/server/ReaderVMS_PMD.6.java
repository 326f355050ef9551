package com.jalvanor.pawz.graphall.server;

/**
 * Reader for VMS PMD records. Each nested record class reads one record body in a fixed field
 * order, and each field is read with readLong(4) and counted as 4 bytes.
 */
public class ReaderVMS_PMD extends Reader {

    /**
     * Multiplier applied to most counter fields. Nested records read it from this instance when
     * read() runs, not when they are built. If it is left at the Java default of 0.0, every scaled
     * value comes out 0.
     */
    public double invert_finterval;

    /**
     * System record. Eleven fields are scaled by invert_finterval and eleven are averaged over a
     * sample count carried in the record itself.
     */
    public class pmd_system_rec extends pmd_header_rec {
        int n_fields;
        double values[];

        /**
         * fields must be at least 23, because read() fills values[0] through values[22]. A smaller
         * array throws ArrayIndexOutOfBoundsException partway through the record.
         */
        pmd_system_rec(BinFile file, int fields) {
            pmdfile = file;
            n_fields = fields;
            values = new double[n_fields];
        }

        /**
         * Consumes 136 bytes after readextended(): 4 unkept fields, indices 0-10 (scaled), 1
         * unkept, index 11 (scaled), 1 unkept, samples, 2 unkept, indices 12-19 (averaged), 1
         * unkept, indices 20-21, 1 unkept, index 22. Every read must add to size, or the trailing
         * skip lands in the wrong place.
         */
        void read() throws MyException {
            int size=0;
            long ltemp;
            int count = 0;
            readextended();
            for(int x=0; x<4;x++){ // four leading fields are not kept
                ltemp=pmdfile.readLong(4);
                size+=4;
            }

            count = 0;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size+=4;
            // This field is read only to move past it, but its 4 bytes still count toward size.
            ltemp=pmdfile.readLong(4);
            size+=4;
            count++;

            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size+=4;
            ltemp=pmdfile.readLong(4);
            size+=4;
            // The sample count is the divisor for every later value in this record. Scaled fields
            // do not use it.
            long samples=pmdfile.readLong(4);
            size+=4;
            // A zero or negative count is treated as 1, so no division by zero or sign flip
            // happens. Those fields then keep their raw value.
            if (samples<=0) samples=1;
            ltemp=pmdfile.readLong(4);
            size+=4;
            ltemp=pmdfile.readLong(4);
            size+=4;
            // the following fields are averaged over the sample count
            count++;
            // For example, a raw 500 with samples 10 stores 50.0. With samples 0 it stores 500.0.
            values[count] = (double) pmdfile.readLong(4);
            values[count]/=(double)samples;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count]/=(double)samples;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count]/=(double)samples;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count]/=(double)samples;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count]/=(double)samples;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count]/=(double)samples;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count]/=(double)samples;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count]/=(double)samples;
            size+=4;

            ltemp=pmdfile.readLong(4);
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count]/=(double)samples;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count]/=(double)samples;
            size+=4;

            ltemp=pmdfile.readLong(4);
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count]/=(double)samples;
            size+=4;
            // Skips whatever the record holds beyond the 136 bytes read. The skip only moves
            // forward, so when remain_size is 136 or less nothing is skipped.
            int xsize=remain_size-size;
            if (xsize>0 ) pmdfile.skip(xsize);
        }

    }

    /**
     * TCP record. Every kept field is scaled by invert_finterval, and indices 12, 20 and 37 are
     * also divided by 1024.
     */
    public class pmd_tcp_rec extends pmd_header_rec {
        int n_fields;
        double values[];

        /**
         * fields must be at least 40, because read() fills values[0] through values[39].
         */
        pmd_tcp_rec(BinFile file, int fields) {
            pmdfile = file;
            n_fields = fields;
            values = new double[n_fields];
        }


        /**
         * Consumes 184 bytes after readextended(): indices 0-5, 16 skipped, index 6, 4 skipped,
         * indices 7-39, 4 skipped.
         */
        void read() throws MyException {
            int size=0;
            int count=0;
            readextended();

            count=0;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;

            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;

            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;

            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            int dropped_index = count;    // for minus
            size +=4;

            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;

            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            // Index 5 is stored as its scaled value less scaled index 3. Both use the same factor,
            // so this equals (raw5 - raw3) * invert_finterval. For example, raw 250 and 100 with
            // factor 0.1 give 15.0. Index 3 must be read before this line.
            values[count] -= values[dropped_index];
            size +=4;

            int temp=16;  // skip 16 bytes
            pmdfile.skip(temp);
            size +=temp;

            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;

            pmdfile.skip(4);  // skip 4 bytes

            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            // Bytes become K after scaling. For example, raw 20480 with factor 1.0 gives 20.0.
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            values[count]/=1024.0;  // to K from byte
            size +=4;

            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            values[count]/=1024.0;   // to K from byte
            size +=4;

            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            values[count]/=1024.0;   // to K from byte
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;


            pmdfile.skip(4);  // skip 4 bytes
            size +=4;
            
            // Any bytes past the 184 read are skipped. If remain_size is 184 or less, nothing is
            // skipped.
            int xsize=remain_size-size;
            if (xsize>0 ) pmdfile.skip(xsize);
        }
    }

    /**
     * UDP record with four kept fields, all scaled. fields must be at least 4.
     */
    public class pmd_udp_rec extends pmd_header_rec {
        int n_fields;
        double values[];

        pmd_udp_rec(BinFile file, int fields) {
            pmdfile = file;
            n_fields = fields;
            values = new double[n_fields];
        }

        /**
         * Consumes 40 bytes after readextended(): indices 0-2, 24 skipped, index 3.
         */
        void read() throws MyException {
            int size=0;
            int count=0;
            readextended();

            count=0;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;

            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;

            // These 24 skipped bytes fall between index 2 and index 3, so they shift every later
            // offset.
            int temp=24; // skip 24 bytes
            pmdfile.skip(temp);
            size+=temp;

            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;

            // Any bytes past the 40 read are skipped.
            int xsize=remain_size-size;
            if (xsize>0 ) pmdfile.skip(xsize);
        }

        /**
         * This is an inner class of pmd_udp_rec, not the outer pmd_system_rec. Creating one needs
         * an enclosing pmd_udp_rec instance.
         */
        public class pmd_system_rec extends pmd_header_rec {
            int n_fields;
            double values[];

            pmd_system_rec(BinFile file, int fields) {
                pmdfile = file;
                n_fields = fields;
                values = new double[n_fields];
            }

            // reads only the header and skips the rest of the record
            void read() throws MyException {
                int size=0;
                readextended();
                int count=0;
                // size stays 0, so the whole remain_size is skipped and the file stays aligned to
                // the next record.
                int xsize=remain_size-size;
                if (xsize>0 ) pmdfile.skip(xsize);
            }
        }

    }

    /**
     * Lock record. fields must be at least 36, because read() fills values[0] through values[35].
     */
    public class pmd_lock_rec extends pmd_header_rec {
        int n_fields;
        double values[];

        pmd_lock_rec(BinFile file, int fields) {
            pmdfile = file;
            n_fields = fields;
            values = new double[n_fields];
        }

        /**
         * Consumes 148 bytes after readextended(): indices 0-27 (scaled), 28-29 (raw), 30-32
         * (scaled), 1 unkept, 33-35 (scaled).
         */
        void read() throws MyException {
            int size=0;
            readextended();
            int count=0;

            count=0;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;

            // these two values are kept unscaled
            count++;
            values[count] = (double) pmdfile.readLong(4);
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            size +=4;

            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;

            pmdfile.readLong(4);  // not kept
            size +=4;

            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;

            // Any bytes past the 148 read are skipped. If remain_size is 148 or less, nothing is
            // skipped.
            int xsize=remain_size-size;
            if (xsize>0 ) pmdfile.skip(xsize);
        }
    }


    
}
