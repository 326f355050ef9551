package com.jalvanor.pawz.rtm;

/****************************************************************
 *  The Queue class implements a fixed-size first-in-first-out
 *  queue of data packets.
 ****************************************************************/


public class DataPacketQue {
   private DataPacket queue[];
   /**
    * The capacity is fixed at 20, and callers must keep size below it.
    */
   private int capacity = 20;
   /**
    * This counter is read and written only inside the synchronized methods, except where code
    * outside reads the public field directly.
    */
   public int size;
   /**
    * head is the next write slot and tail the next read slot. Both wrap, so index 19 is followed
    * by 0.
    */
   private int head = 0;
   private int tail = 0;

   /**
    * Create a new, empty queue with
    * capacity elements.
    */
   public DataPacketQue()
      {
         this.size = 0;
         this.queue = new DataPacket[capacity];      
      }
      
    
   /**
    * Returns true if the queue is empty, false otherwise. 
    */
    synchronized public boolean isEmpty()
      {    
         if(size == 0)
            return true;
         else
            return false;
      }
   
      /** 
       * Add an object to the queue; 
       * should never be called when full. 
       */
   synchronized public void add(DataPacket obj)
      {
         this.queue[this.head] = obj;
         this.head = (this.head + 1) % this.capacity;
         this.size = this.size + 1;
         return;
      }
      
      /**
       * Remove and return an object from the queue; 
       * should never be called when empty.
       */
   synchronized public DataPacket remove()
      {                           
         DataPacket obj;
         obj = this.queue[this.tail];
         // Clearing the slot lets the packet be collected once it is removed.
         this.queue[this.tail] = null; // forget reference to obj         
         this.tail = (this.tail + 1) % this.capacity;         
         this.size = this.size - 1;         
         return(obj);
      }      
}
