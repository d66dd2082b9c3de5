/*
 * Models one book from the books service as a ServiceDetails, so it can be handled in the same
 * lists and screens as other catalog items. All fields are public and final and start as null,
 * except cid and expungeVersion, which start as empty strings. Only getCid, getExpungeVersion,
 * getTitle and getPreviewUrl read fields; the other ServiceDetails members return fixed values.
 * equals, hashCode and toString all cover the same 22 data fields and leave out cid and
 * expungeVersion, so two books that differ only in those two compare equal.
 */
package app.books;

import app.service.ServiceDetails;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import smartflow.SmartFlowConfig;

public final class Book implements ServiceDetails, Serializable {

    public final String title = null;

    public final String code = null;

    public final String language = null;

    public final String subtitle = null;

    public final String description = null;

    public final Integer pageCount = null;

    public final Date publicationDate = null;

    public final String contentNotes = null;

    public final BookFile content = null;

    public final BookFile preview = null;

    public final BookCover cover = null;

    public final BookPublisher publisher = null;

    public final BookPublisher productForm = null;

    public final BookPublisher productFormDetail = null;

    public final List<Object> series = null;

    public final BookFamilyIdentifier familyIdentifier = null;

    public final List<BookContributor> contributors = null;

    public final List<BookGenre> genres = null;

    public final List<BookFamilyIdentifier> identifiers = null;

    public final List<BookPublisher> editions = null;

    public final List<Object> relatedProducts = null;

    public final List<Object> awards = null;

    /**
     * Starts as an empty string rather than null. Like cid, it is returned by its getter but left
     * out of equals, hashCode and toString.
     */
    public final String expungeVersion = "";

    public final String cid = "";

    @Override
    public String getCid() {
        return cid;
    }

    @Override
    public String getExpungeVersion() {
        return expungeVersion;
    }

    /**
     * Builds the preview link from the cover image. It returns null when there is no cover or the
     * cover has no url; otherwise it returns the configured base URL followed by the cover path.
     */
    @Override
    public String getPreviewUrl() {
        if (cover != null && cover.url != null) {
            StringBuilder builder = new StringBuilder();
            // SmartFlowConfig exposes its config as a BehaviorSubject. getValue reads the latest
            // emitted config without subscribing, and it is null if no config has been emitted
            // yet.
            io.reactivex.subjects.BehaviorSubject<SmartFlowConfig> configReference = SmartFlowConfig.getInstance();
            SmartFlowConfig config = configReference.getValue();
            // The base URL is joined to the path as is, with no separator added: base "host/" and
            // cover "c.jpg" give "host/c.jpg". With no config, StringBuilder appends the text null
            // in front of the path.
            return builder.append(config != null ? config.baseUrl : null).append(cover.url).toString();
        }
        return null;
    }

    /**
     * This member and the ones below it, up to isRadioSupported except getTitle, ignore the fields
     * and return constants. A Book is therefore never free, smart-enabled, radio-supported or
     * reported as having supplements, and it has issue version 0 and no schedule, issue date or
     * service name.
     */
    @Override
    public String getSchedule() {
        return null;
    }

    @Override
    public boolean isFree() {
        return false;
    }

    @Override
    public boolean getEnableSmart() {
        return false;
    }

    @Override
    public int getIssueVersion() {
        return 0;
    }

    @Override
    public Date getIssueDate() {
        return null;
    }

    @Override
    public String getServiceName() {
        return null;
    }

    @Override
    public boolean hasSupplements() {
        return false;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isRadioSupported() {
        return false;
    }

    /**
     * Folds the 22 fields in declaration order with the usual multiply-by-31 scheme, counting a
     * null field as 0; nested values add their own hashCode. With only title set to "a" (hash 97),
     * the result is 97 multiplied by 31 twenty-one times, wrapping on int overflow.
     */
    @Override
    public int hashCode() {
        int hashCode = (title != null ? title.hashCode() : 0) * 31;
        String str = code;
        int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = language;
        int hashCode3 = (hashCode2 + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = subtitle;
        int hashCode4 = (hashCode3 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = description;
        int hashCode5 = (hashCode4 + (str4 != null ? str4.hashCode() : 0)) * 31;
        Integer num = pageCount;
        int hashCode6 = (hashCode5 + (num != null ? num.hashCode() : 0)) * 31;
        Date date = publicationDate;
        int hashCode7 = (hashCode6 + (date != null ? date.hashCode() : 0)) * 31;
        String str5 = contentNotes;
        int hashCode8 = (hashCode7 + (str5 != null ? str5.hashCode() : 0)) * 31;
        BookFile bookFile = content;
        int hashCode9 = (hashCode8 + (bookFile != null ? bookFile.hashCode() : 0)) * 31;
        BookFile bookFile2 = preview;
        int hashCode10 = (hashCode9 + (bookFile2 != null ? bookFile2.hashCode() : 0)) * 31;
        BookCover bookCover = cover;
        int hashCode11 = (hashCode10 + (bookCover != null ? bookCover.hashCode() : 0)) * 31;
        BookPublisher bookPublisher = publisher;
        int hashCode12 = (hashCode11 + (bookPublisher != null ? bookPublisher.hashCode() : 0)) * 31;
        BookPublisher bookPublisher2 = productForm;
        int hashCode13 = (hashCode12 + (bookPublisher2 != null ? bookPublisher2.hashCode() : 0)) * 31;
        BookPublisher bookPublisher3 = productFormDetail;
        int hashCode14 = (hashCode13 + (bookPublisher3 != null ? bookPublisher3.hashCode() : 0)) * 31;
        List<Object> list = series;
        int hashCode15 = (hashCode14 + (list != null ? list.hashCode() : 0)) * 31;
        BookFamilyIdentifier bookFamilyIdentifier = familyIdentifier;
        int hashCode16 = (hashCode15 + (bookFamilyIdentifier != null ? bookFamilyIdentifier.hashCode() : 0)) * 31;
        List<BookContributor> list2 = contributors;
        int hashCode17 = (hashCode16 + (list2 != null ? list2.hashCode() : 0)) * 31;
        List<BookGenre> list3 = genres;
        int hashCode18 = (hashCode17 + (list3 != null ? list3.hashCode() : 0)) * 31;
        List<BookFamilyIdentifier> list4 = identifiers;
        int hashCode19 = (hashCode18 + (list4 != null ? list4.hashCode() : 0)) * 31;
        List<BookPublisher> list5 = editions;
        int hashCode20 = (hashCode19 + (list5 != null ? list5.hashCode() : 0)) * 31;
        List<Object> list6 = relatedProducts;
        int hashCode21 = (hashCode20 + (list6 != null ? list6.hashCode() : 0)) * 31;
        List<Object> list7 = awards;
        return hashCode21 + (list7 != null ? list7.hashCode() : 0);
    }

    /**
     * Prints the 22 fields in declaration order as Book(title=..., code=..., ...). Null fields
     * print as null, and nested objects and lists print through their own toString.
     */
    @Override
    public String toString() {
        StringBuilder append = new StringBuilder("Book(").append("title=").append(this.title);
        append.append(", code=").append(this.code);
        append.append(", language=").append(this.language);
        append.append(", subtitle=").append(this.subtitle);
        append.append(", description=").append(this.description);
        append.append(", pageCount=").append(this.pageCount);
        append.append(", publicationDate=").append(this.publicationDate);
        append.append(", contentNotes=").append(this.contentNotes);
        append.append(", content=").append(this.content);
        append.append(", preview=").append(this.preview);
        append.append(", cover=").append(this.cover);
        append.append(", publisher=").append(this.publisher);
        append.append(", productForm=").append(this.productForm);
        append.append(", productFormDetail=").append(this.productFormDetail);
        append.append(", series=").append(this.series);
        append.append(", familyIdentifier=").append(this.familyIdentifier);
        append.append(", contributors=").append(this.contributors);
        append.append(", genres=").append(this.genres);
        append.append(", identifiers=").append(this.identifiers);
        append.append(", editions=").append(this.editions);
        append.append(", relatedProducts=").append(this.relatedProducts);
        append.append(", awards=").append(this.awards);
        append.append(")");
        return append.toString();
    }

    /**
     * The same instance returns true at once, and null or any non-Book returns false. Otherwise
     * each field pair goes through Intrinsics.areEqual, which treats two nulls as equal and
     * otherwise calls equals, so lists match element by element in order.
     */
    @Override
    public boolean equals(Object obj) {

        if (this != obj) {
            if (obj instanceof Book) {
                Book book = (Book) obj;
                return Intrinsics.areEqual(this.title, book.title) && Intrinsics.areEqual(this.code, book.code) && Intrinsics.areEqual(this.language, book.language) && Intrinsics.areEqual(this.subtitle, book.subtitle) && Intrinsics.areEqual(this.description, book.description) && Intrinsics.areEqual(this.pageCount, book.pageCount) && Intrinsics.areEqual(this.publicationDate, book.publicationDate) && Intrinsics.areEqual(this.contentNotes, book.contentNotes) && Intrinsics.areEqual(this.content, book.content) && Intrinsics.areEqual(this.preview, book.preview) && Intrinsics.areEqual(this.cover, book.cover) && Intrinsics.areEqual(this.publisher, book.publisher) && Intrinsics.areEqual(this.productForm, book.productForm) && Intrinsics.areEqual(this.productFormDetail, book.productFormDetail) && Intrinsics.areEqual(this.series, book.series) && Intrinsics.areEqual(this.familyIdentifier, book.familyIdentifier) && Intrinsics.areEqual(this.contributors, book.contributors) && Intrinsics.areEqual(this.genres, book.genres) && Intrinsics.areEqual(this.identifiers, book.identifiers) && Intrinsics.areEqual(this.editions, book.editions) && Intrinsics.areEqual(this.relatedProducts, book.relatedProducts) && Intrinsics.areEqual(this.awards, book.awards);
            }
            return false;
        }
        return true;
    }
}
