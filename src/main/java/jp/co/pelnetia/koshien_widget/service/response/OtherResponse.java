/*
 * Holds the entries of the JSON array other_list, each an immutable entry with a number, a text
 * and a url. Lombok makes Other's fields private and final and adds getters, equality and hashing.
 * The outer class compares and hashes by the list alone, and either type can be built with a null
 * list or null strings.
 */
package jp.co.pelnetia.koshien_widget.service.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.Value;

public class OtherResponse {
    @SerializedName("other_list")
    private List<Other> others;

    public OtherResponse(List<Other> others) {
        this.others = others;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof jp.co.pelnetia.koshien_widget.service.response.OtherResponse)) return false;
        final jp.co.pelnetia.koshien_widget.service.response.OtherResponse other = (jp.co.pelnetia.koshien_widget.service.response.OtherResponse) o;
        // As in NewsListResponse, both sides must accept each other through canEqual, which keeps
        // equals symmetric with subclasses.
        if (!other.canEqual((Object) this)) return false;
        final Object this$others = this.getOthers();
        final Object other$others = other.getOthers();
        if (this$others == null ? other$others != null : !this$others.equals(other$others))
            return false;
        return true;
    }

    public boolean canEqual(Object other) {
        return other instanceof jp.co.pelnetia.koshien_widget.service.response.OtherResponse;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $others = this.getOthers();
        // A null list adds 43, giving 1*59+43 = 102; otherwise the list's own hash, which depends
        // on its elements, is used.
        result = result * PRIME + ($others == null ? 43 : $others.hashCode());
        return result;
    }

    public List<Other> getOthers() {
        return this.others;
    }

    public void setOthers(List<Other> others) {
        this.others = others;
    }

    @Override
    public String toString() {
        return "OtherResponse(others=" + this.getOthers() + ")";
    }

    @Value
    @ToString
    @EqualsAndHashCode
    public static class Other {
        int no;
        String txt;
        String url;
        /**
         * If no is never set on the builder it is 0, and txt and url are null.
         */
        @Builder
        public Other(int no, String txt, String url) {
            this.no = no;
            this.txt = txt;
            this.url = url;
        }
        /**
         * Lombok keeps methods that are already written, so build and the setters here are the
         * ones the builder uses.
         */
        public static class OtherBuilder {
            private int no;
            private String txt;
            private String url;

            public OtherBuilder no(int no) {
                this.no = no;
                return this;
            }

            public OtherBuilder txt(String txt) {
                this.txt = txt;
                return this;
            }

            public OtherBuilder url(String url) {
                this.url = url;
                return this;
            }

            public Other build() {
                return new Other(no, txt, url);
            }
        }
    }
}
