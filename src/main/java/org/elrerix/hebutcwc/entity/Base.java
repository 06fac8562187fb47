package org.elrerix.hebutcwc.entity;

/**
 * Reply fields shared by the web service entities. The about-me list keeps only records whose
 * state is true and does not read message.
 */
public class Base {
        protected String  message;
        /**
         * Primitive, so a record where it was never set reads as false and is filtered out of the
         * list.
         */
        protected boolean state;
    
        /**
         * Gets the value of the message property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getMessage() {
            return message;
        }

        /**
         * Sets the value of the message property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setMessage(String value) {
            this.message = value;
        }

        /**
         * Gets the value of the state property.
         * 
         */
        public boolean isState() {
            return state;
        }

        /**
         * Sets the value of the state property.
         * 
         */
        public void setState(boolean value) {
            this.state = value;
        }
}
